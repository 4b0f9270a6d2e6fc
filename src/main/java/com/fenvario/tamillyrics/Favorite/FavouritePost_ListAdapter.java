/*
 * Adapts a list of FavouritePost_Model rows for a RecyclerView. getItemViewType picks a lyrics row
 * when a row's type is "movie" and a progress row otherwise, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills only lyrics rows. The adapter keeps the
 * caller's list object rather than a copy, so the caller changes that list and then calls
 * notifyDataChanged to redraw. Each MovieHolder caches the fields of the row it shows, and its
 * click listener passes them as extras to LyricsDetail_Activty.
 */
package com.fenvario.tamillyrics.Favorite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;

import java.util.List;

/**
 * Shows the saved favourites. Rows stored with type "movie" are lyrics rows; anything else shows
 * as a progress row.
 */
public class FavouritePost_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match FavouritePost_Activity's TYPE_GRID and TYPE_PROGRESS.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    Context context;
    /**
     * This is the same list object the caller passed in, so rows added or removed there show here
     * after notifyDataChanged.
     */
    List<FavouritePost_Model> latestlist;
    boolean isMoreDataAvailable = true;

    public FavouritePost_ListAdapter(Context context, List<FavouritePost_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_lyrics, parent, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, since LoadHolder holds only the inflated layout.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first, so a row with no type gives TYPE_LOAD instead of throwing.
        // For example, "movie" gives 0, while null or any other string gives 1.
        if (latestlist.get(position).type != null && latestlist.get(position).type.equals("movie")) {
            return TYPE_MOVIE;
        }
        return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Wraps notifyDataSetChanged, which makes the RecyclerView rebind every visible row from
     * latestlist.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static, so the click listener and Glide can use the adapter's context.
     */
    public class MovieHolder extends RecyclerView.ViewHolder {
        TextView imagetitle, artist_name, album_name, post_views;
        ImageView img_thumbnail;
        RelativeTimeTextView post_date;
        String POST_ID, POST_TITLE, POST_IMG, POST_VIEWS, POST_DATE, ARTIST_NAME, ALBUM_NAME;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            artist_name = itemView.findViewById(R.id.artist_name);
            album_name = itemView.findViewById(R.id.album_name);
            post_views = itemView.findViewById(R.id.post_views);
            post_date = itemView.findViewById(R.id.post_date);
            // The POST_ fields are read when the row is clicked, not when the listener is set, so
            // a recycled holder opens whichever favourite it was last bound to.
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

        void bindData(FavouritePost_Model favourite) {
            POST_ID = favourite.post_id;
            POST_TITLE = favourite.post_title;
            POST_IMG = favourite.post_img;
            POST_VIEWS = favourite.post_views;
            POST_DATE = favourite.post_date;
            ARTIST_NAME = favourite.artist_name;
            ALBUM_NAME = favourite.album_name;

            imagetitle.setText(POST_TITLE);
            // The labels are added in code, so a post_views of "120" shows as "Views : 120".
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            post_views.setText("Views : " + POST_VIEWS);
            // post_date holds seconds; the view takes milliseconds.
            post_date.setReferenceTime(Long.parseLong(POST_DATE) * 1000L);
            // Glide loads the image off the main thread, sets it on img_thumbnail, and ties the
            // request to the given context's lifecycle.
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }
}
