/*
 * Renders an album's song list as one header row followed by one row per song. Position 0 is
 * always the header, built from the hosting AlbumPost_Activty's title, year and image fields.
 * Positions 1 to n map to latestlist entries 0 to n-1. The constructor stores the caller's list
 * itself rather than a copy, so the caller changes it and then calls notifyDataChanged. Tapping a
 * song row opens LyricsDetail_Activty with that song's fields as extras.
 */
package com.fenvario.tamillyrics.album_post;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;

import java.util.List;

public class AlbumPost_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_HEADER = 2;
    /**
     * Holders use it for inflating, Glide and starting activities.
     */
    Context context;
    boolean isLoading = false, isMoreDataAvailable = true;
    List<AlbumPost_Model> latestlist;
    public OnLoadMoreListener loadMoreListener;


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stopping any running animation when a row leaves the screen keeps a recycled view from
        // coming back mid-animation.
        holder.itemView.clearAnimation();
    }


    public AlbumPost_ListAdapter(Context context, List<AlbumPost_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The header is inflated with the parent's context, while the other rows use the stored
        // context.
        if (viewType == TYPE_HEADER) {
            View vItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_album_header, parent, false);
            return new HeaderViewHolder(vItem);
        } else if (viewType == TYPE_MOVIE) {
            return new MovieHolder(layoutInflater.inflate(R.layout.row_album_lyrics, parent, false));
        } else {
            return new LoadHolder(layoutInflater.inflate(R.layout.row_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieHolder) {
            // position 0 is the header row
            ((MovieHolder) holder).bindData(latestlist.get(position - 1));
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Only two types come out: header for position 0 and song for every other position. For
        // example, with 3 songs, positions 0 to 3 give 2, 0, 0, 0.
        int viewType = TYPE_MOVIE;
        if (isPositionHeader(position)) {
            viewType = TYPE_HEADER;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows the header alone, with a count
        // of 1.
        return latestlist.size() + 1;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * It carries no range of what changed, so every row is rebound, and the isLoading flag is
     * cleared.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    interface OnLoadMoreListener {
        public void onLoadMore();
    }


    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle, album_year;

        /**
         * The views are filled once, at creation, instead of in onBindViewHolder. That works
         * because the host sets its album fields only in onCreate. The cast requires the adapter's
         * context to be an AlbumPost_Activty; any other context makes building the header throw
         * ClassCastException.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);

            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);

            imagetitle.setText(((AlbumPost_Activty) context).POST_TITLE);
            album_year.setText(((AlbumPost_Activty) context).ALBUM_YEAR);
            Glide.with(context)
                    .load(((AlbumPost_Activty) context).POST_IMG)
                    .into(img_thumbnail);
        }
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle, artist_name, album_name;
        /**
         * These hold copies of the bound song's values, so the click listener built once in the
         * constructor sends whichever song the holder was last bound to. A recycled holder
         * therefore opens its new song.
         */
        String POST_ID, POST_TITLE, POST_IMG, POST_VIEWS, POST_DATE, ARTIST_NAME, ALBUM_NAME;


        public MovieHolder(View itemView) {
            super(itemView);

            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            artist_name = itemView.findViewById(R.id.artist_name);
            album_name = itemView.findViewById(R.id.album_name);

            // Before the first bindData every extra would be null, but RecyclerView binds a holder
            // before showing it, so a visible row always has its values.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LyricsDetail_Activty.class)
                            .putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("POST_VIEWS", POST_VIEWS)
                            .putExtra("POST_DATE", POST_DATE)
                            .putExtra("ARTIST_NAME", ARTIST_NAME)
                            .putExtra("ALBUM_NAME", ALBUM_NAME));
                }
            });
        }

        void bindData(AlbumPost_Model model) {

            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            POST_VIEWS = model.post_views;
            POST_DATE = model.post_date;
            ARTIST_NAME = model.artist_name;
            ALBUM_NAME = model.album_name;

            imagetitle.setText(POST_TITLE);
            // The labels get fixed English prefixes. A null name shows as "Lyricist : null"
            // through string concatenation.
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            Glide.with(context)
                    .load(POST_IMG)
                    .into(img_thumbnail);
        }
    }
}
