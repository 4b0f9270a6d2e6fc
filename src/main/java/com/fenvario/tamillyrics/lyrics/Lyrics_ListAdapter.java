/*
 * Feeds a RecyclerView with three kinds of rows, chosen from each model's type2: lyric rows,
 * banner ad rows and a progress row. When the last row is bound, onBindViewHolder asks the
 * registered OnLoadMoreListener for the next page once. The owner then appends to the same list
 * and calls notifyDataChanged, which clears isLoading so the next last row can ask again. Tapping
 * a lyric row opens LyricsDetail_Activty with that row's fields as string extras.
 */
package com.fenvario.tamillyrics.lyrics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;

import java.util.List;

public class Lyrics_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    // data is passed into the constructor
    List<Lyrics_Model> latestlist;
    Context context;

    public Lyrics_ListAdapter(Context context, List<Lyrics_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; TYPE_LOAD
     * also covers any type2 value that is not recognised.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS = 2;


    /**
     * isLoading blocks repeat onLoadMore calls while a page is pending. Once
     * setMoreDataAvailable(false) clears isMoreDataAvailable, paging stops for good.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels any running animation on a detached row so the recycled view does not carry it
        // into its next position.
        holder.itemView.clearAnimation();
    }

    // inflates the cell layout from xml when needed
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // TYPE_LOAD and any unknown code fall through to the progress layout in the last branch.
        if (viewType == TYPE_ADS) {
            View v = mInflater.inflate(R.layout.row_admob, parent, false);
            return new AdmobHolder(v);
        } else if (viewType == TYPE_MOVIE) {
            View v = mInflater.inflate(R.layout.row_lyrics, parent, false);
            return new MovieHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.row_progress, parent, false);
            return new LoadHolder(v);
        }
    }

    // binds the data to the cell when needed
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fires at most once per page. isLoading stays true until notifyDataChanged() or a failed
        // page clears it, so rebinding the last row does not ask again. With 20 items, binding
        // position 19 triggers the call.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Ad and progress rows need no per-position binding, because AdmobHolder requests its ad
        // when it is created.
        if (getItemViewType(position) == TYPE_ADS) {

        } else if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // "ads" maps to TYPE_ADS (2) and "movie" to TYPE_MOVIE (0). A null or empty type2, the
        // literal string "null", or any other value gives TYPE_LOAD (1), which lets a placeholder
        // model at the end of the list show the progress row.
        if (latestlist.get(position).type2 != null) {
            if (!latestlist.get(position).type2.isEmpty() && !latestlist.get(position).type2.equals("null")) {
                if (latestlist.get(position).type2.equals("ads")) {
                    return TYPE_ADS;
                } else if (latestlist.get(position).type2.equals("movie")) {
                    return TYPE_MOVIE;
                }
            }
        }
        return TYPE_LOAD;
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    /**
     * Pass false when a fetch returns no further pages, so the last-row check in onBindViewHolder
     * stops calling onLoadMore.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Rebinds every row and clears isLoading, so binding the new last row can request the
        // following page.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Implemented by the code that fetches the next page; onBindViewHolder calls it when the last
     * row binds.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Stays null until setLoadMoreListener is called, and while it is null no page requests are
     * made.
     */
    public OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class AdmobHolder extends RecyclerView.ViewHolder {
        public AdmobHolder(View itemView) {
            super(itemView);
            // The ad is requested once per holder, here in the constructor. A recycled ad holder
            // keeps its loaded ad rather than reloading on every bind.
            AdView mAdView = itemView.findViewById(R.id.adView);
            // Create an ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Start loading the ad.
            mAdView.loadAd(adRequestBuilder.build());
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class MovieHolder extends RecyclerView.ViewHolder {
        TextView imagetitle, artist_name, album_name, post_views;
        ImageView img_thumbnail;
        RelativeTimeTextView post_date;
        /**
         * These hold copies of the bound model's values. The click listener, set once in the
         * constructor, reads them at click time, so it always sends the row bound last.
         */
        String POST_ID, POST_TITLE, POST_IMG, POST_VIEWS, POST_DATE, ARTIST_NAME, ALBUM_NAME, TYPE2;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            artist_name = itemView.findViewById(R.id.artist_name);
            album_name = itemView.findViewById(R.id.album_name);
            post_views = itemView.findViewById(R.id.post_views);
            post_date = itemView.findViewById(R.id.post_date);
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

        void bindData(Lyrics_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            POST_VIEWS = model.post_views;
            POST_DATE = model.post_date;
            ARTIST_NAME = model.artist_name;
            ALBUM_NAME = model.album_name;
            TYPE2 = model.type2;

            imagetitle.setText(POST_TITLE);
            // Labels are prefixed in code; the model supplies only the raw values.
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            post_views.setText("Views : " + POST_VIEWS);
            // post_date is a string of seconds since the epoch, scaled to milliseconds; for
            // example "1000" becomes 1000000 ms. A null or non-numeric value makes Long.parseLong
            // throw NumberFormatException while binding.
            post_date.setReferenceTime(Long.parseLong(POST_DATE) * 1000L);
            // Glide loads the image asynchronously into the thumbnail, using the adapter's
            // context.
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }
}
