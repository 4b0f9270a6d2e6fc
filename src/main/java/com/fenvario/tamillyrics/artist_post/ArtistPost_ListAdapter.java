/*
 * Lists a lyricist's posts beneath a header row, using the list that ArtistPost_Activty fills.
 * getItemCount adds one row for the header, and onBindViewHolder reads list items one index back.
 * The header takes its title, year and image from the activity's public fields, so the adapter's
 * context must be an ArtistPost_Activty. Tapping a post opens LyricsDetail_Activty with the bound
 * row's fields as extras.
 */
package com.fenvario.tamillyrics.artist_post;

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

/**
 * Position 0 is a header built from the ArtistPost_Activty's fields. Every later position is a
 * post from the list shared with the activity.
 */
public class ArtistPost_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * These values match the TYPE_ constants in ArtistPost_Activty's span lookup.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_HEADER = 2;
    /**
     * This is the same list object the activity fills and clears, so row counts follow its edits.
     */
    List<ArtistPost_Model> latestlist;
    Context context;
    boolean isLoading = false, isMoreDataAvailable = true;
    public OnLoadMoreListener loadMoreListener;


    public ArtistPost_ListAdapter(Context context, List<ArtistPost_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            // The header is inflated with the parent's context, while the other rows use the
            // stored context.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_album_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_MOVIE) {
            View v = inflater.inflate(R.layout.row_album_lyrics, parent, false);
            return new MovieHolder(v);
        } else {
            View v = inflater.inflate(R.layout.row_progress, parent, false);
            return new LoadHolder(v);
        }
    }

    /**
     * Header rows bind nothing here, since HeaderViewHolder fills itself when it is created. For
     * example, with 5 posts, position 3 binds latestlist.get(2).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // position 0 is the header, so list items are shifted by one
            if (holder instanceof MovieHolder) {
                ((MovieHolder) holder).bindData(latestlist.get(position-1));
            }

    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header and every other position is a post, so the progress type
        // is never returned.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_MOVIE;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header. For example, 5 posts give 6 rows, and an empty list still
        // shows the header.
        return latestlist.size() + 1;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        // Stored here as in Artist_ListAdapter; the activity sets it to true on each refresh.
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // This clears isLoading after the full notify, as the activity's load and refresh expect.
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener=loadMoreListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View v) {
            super(v);
        }
    }

    private boolean isPositionHeader (int position) {
        return position == 0;
    }

    /**
     * The header is filled once, in the constructor, from the activity's fields. Rebinding does
     * not refresh it, and a context that is not an ArtistPost_Activty makes the cast throw
     * ClassCastException.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle;
        TextView album_year;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);

            imagetitle.setText(((ArtistPost_Activty) context).POST_TITLE);
            album_year.setText(((ArtistPost_Activty) context).ALBUM_YEAR);
            Glide.with(context).load(((ArtistPost_Activty) context).POST_IMG).into(img_thumbnail);

        }
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle;
        TextView artist_name;
        TextView album_name;

        /**
         * These fields hold the last bound row, so the click listener always sends the current
         * row's values.
         */
        String POST_ID,POST_TITLE,POST_IMG,POST_VIEWS,POST_DATE,ARTIST_NAME,ALBUM_NAME;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            artist_name= itemView.findViewById(R.id.artist_name);
            album_name = itemView.findViewById(R.id.album_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LyricsDetail_Activty.class)
                            .putExtra("POST_ID",POST_ID)
                            .putExtra("POST_TITLE",POST_TITLE)
                            .putExtra("POST_IMG",POST_IMG)
                            .putExtra("POST_VIEWS",POST_VIEWS)
                            .putExtra("POST_DATE",POST_DATE)
                            .putExtra("ARTIST_NAME",ARTIST_NAME)
                            .putExtra("ALBUM_NAME",ALBUM_NAME));
                }
            });
        }
        void bindData(final ArtistPost_Model model) {

            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            POST_VIEWS = model.post_views;
            POST_DATE = model.post_date;

            ARTIST_NAME = model.artist_name;
            ALBUM_NAME = model.album_name;

            imagetitle.setText(POST_TITLE);
            // Java string concatenation turns a null name into the text "Lyricist : null", and the
            // same holds for the movie label.
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            // Glide drops any earlier request tied to this recycled ImageView before loading the
            // post image.
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }

}
