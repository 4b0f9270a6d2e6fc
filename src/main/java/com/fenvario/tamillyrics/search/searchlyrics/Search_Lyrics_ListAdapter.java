/*
 * Adapts the shared result list to three row kinds, which it picks from each item's type2: lyrics
 * rows, AdMob banner rows and progress rows. Binding the last row raises OnLoadMoreListener once;
 * isLoading then blocks further calls until the host reports new data through notifyDataChanged or
 * resets the flag after a failure. Lyrics rows keep the bound item's fields so that a tap can open
 * LyricsDetail_Activty with them as extras.
 */
package com.fenvario.tamillyrics.search.searchlyrics;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;

import java.util.List;

public class Search_Lyrics_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host activity relies on these values for its span lookup, so they must stay in step with
     * its TYPE_ constants.
     */
    final public int TYPE_MOVIE = 0;
    final public int TYPE_LOAD = 1;
    final public int TYPE_ADS = 2;
    Context context;
    List<Search_Lyrics_Model> latestlist;
    /**
     * isLoading blocks repeated page requests while one is in flight; notifyDataChanged, or the
     * host after a failed page, clears it.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public Search_Lyrics_ListAdapter(Context context, List<Search_Lyrics_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    /** Clears any running animation when a row is detached */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ads or movie, including TYPE_LOAD, inflates the progress row.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == TYPE_ADS)
            return new AdmobHolder(layoutInflater.inflate(R.layout.row_admob, parent, false));
        else if (viewType == TYPE_MOVIE)
            return new MovieHolder(layoutInflater.inflate(R.layout.row_lyrics, parent, false));
        else
            return new LoadHolder(layoutInflater.inflate(R.layout.row_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Binding the last row starts the next page, but only while more data is expected, no page
        // is already loading, and a listener is set.
        if ((position >= getItemCount() - 1) && isMoreDataAvailable && !isLoading) {
            if (loadMoreListener != null) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }
        // Only lyrics rows need binding: ad rows request their ad when they are created, and
        // progress rows show static content.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MOVIE) {
            ((MovieHolder) viewHolder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null, empty or "null" type2 falls back to TYPE_LOAD, as does any value other than
        // "ads" or "movie".
        int itemRowType = TYPE_LOAD;
        if (latestlist.get(position).type2 != null && !latestlist.get(position).type2.isEmpty() && !latestlist.get(position).type2.equals("null")) {
            if (latestlist.get(position).type2.equals("ads"))
                itemRowType = TYPE_ADS;
            else if (latestlist.get(position).type2.equals("movie"))
                itemRowType = TYPE_MOVIE;
        }
        return itemRowType;
    }

    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    /**
     * The host sets this to false when a page comes back empty and back to true on refresh.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // isLoading is cleared after the notify call, so the next last-row bind can request a
        // page.
        notifyDataSetChanged();
        isLoading = false;
    }

    //        View Holders
    // Lyrics row ViewHolder
    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle, artist_name, album_name, post_views;
        RelativeTimeTextView post_date;

        /**
         * These copies of the bound item let the click listener, which is set once per holder,
         * send the values of whatever row the holder shows now, since holders are recycled.
         */
        String POST_ID, POST_TITLE, POST_IMG, POST_VIEWS, POST_DATE, ARTIST_NAME, ALBUM_NAME;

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
                    context.startActivity(new Intent(context, LyricsDetail_Activty.class).putExtra("POST_ID", POST_ID).putExtra("POST_TITLE", POST_TITLE).putExtra("POST_IMG", POST_IMG).putExtra("POST_VIEWS", POST_VIEWS).putExtra("POST_DATE", POST_DATE).putExtra("ARTIST_NAME", ARTIST_NAME).putExtra("ALBUM_NAME", ALBUM_NAME));
                }
            });
        }

        /**
         * Stores the model's fields before filling the views, because the click listener reads
         * these fields later.
         */
        void bindData(Search_Lyrics_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            POST_VIEWS = model.post_views;
            POST_DATE = model.post_date;
            ARTIST_NAME = model.artist_name;
            ALBUM_NAME = model.album_name;

            imagetitle.setText(POST_TITLE);
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            post_views.setText("Views : " + POST_VIEWS );
            // post_date is read as seconds and scaled to milliseconds; for example "60" becomes
            // 60000. A value that is null or not a number makes parseLong throw
            // NumberFormatException.
            post_date.setReferenceTime(Long.parseLong(POST_DATE)*1000);
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }


    // Admob Viewholder
    public class AdmobHolder extends RecyclerView.ViewHolder {
        /**
         * The ad is requested once, when the holder is created; a recycled ad holder keeps its
         * loaded ad.
         */
        public AdmobHolder(View itemView) {
            super(itemView);
            AdView mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Progress rows hold no views and no data; the layout alone shows the spinner.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    // Listener
    interface OnLoadMoreListener {
        /**
         * Called from onBindViewHolder while binding, so the host must defer any change to the
         * list.
         */
        void onLoadMore();
    }

    /**
     * The listener may be null; until one is set, reaching the end never starts a page request.
     */
    public OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
