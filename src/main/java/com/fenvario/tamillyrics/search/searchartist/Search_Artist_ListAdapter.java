/*
 * Turns the shared list of models into three kinds of rows, chosen from each model's type2: result
 * rows, ad rows and progress rows. Binding the last row calls the activity's OnLoadMoreListener.
 * isLoading and isMoreDataAvailable gate that call, and the activity changes them through
 * notifyDataChanged, setMoreDataAvailable and the isLoading field. Tapping a result row opens
 * ArtistPost_Activty with that row's id, title, image and year as extras.
 */
package com.fenvario.tamillyrics.search.searchartist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;

import java.util.List;

public class Search_Artist_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS = 2;
    public OnLoadMoreListener loadMoreListener;
    /**
     * isLoading stays true from a load-more call until the page arrives or fails, and
     * isMoreDataAvailable goes false after an empty page.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * This is the same list object the activity fills; the adapter only reads it.
     */
    List<Search_Artist_Model> latestlist;
    Context context;

    public Search_Artist_ListAdapter(Context context, List<Search_Artist_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation, so a recycled row does not carry it into a new position.
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Any view type other than ads and movie, which here means TYPE_LOAD, gets the progress
        // row.
        if (viewType == TYPE_ADS) {
            return new AdmobHolder(inflater.inflate(R.layout.row_admob, parent, false));
        } else if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_artist, parent, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Binding the last row asks for the next page. isLoading blocks repeat requests until
        // notifyDataChanged or a failed page clears it.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Only result rows have data to bind, since ad rows load in their constructor and progress
        // rows are static.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null, empty, the text "null" and any unknown value all fall through to TYPE_LOAD. This
        // is how the activity's placeholder, whose type2 is never set, becomes a progress row.
        if (latestlist.get(position).type2 != null && !latestlist.get(position).type2.isEmpty() && !latestlist.get(position).type2.equals("null")) {
            if (latestlist.get(position).type2.equals("ads")) {
                return TYPE_ADS;
            } else if (latestlist.get(position).type2.equals("movie")) {
                return TYPE_MOVIE;
            }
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

    /* notifyDataChanged - call this method whenever there is change in data set */
    public void notifyDataChanged() {
        // Redraws every row and clears isLoading, which reopens the load-more gate; the activity
        // calls it after each page it appends.
        notifyDataSetChanged();
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /*   MovieHolder - row item */
    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle,album_year;
        /**
         * Copies of the bound model's fields, read by the click listener that the constructor sets
         * once. A recycled holder therefore sends the data of whatever row it last bound.
         */
        String POST_ID, POST_TITLE, POST_IMG, ALBUM_YEAR;


        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ArtistPost_Activty.class)
                            .putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("ALBUM_YEAR", ALBUM_YEAR));
                }
            });
        }

        void bindData(Search_Artist_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img ;
            ALBUM_YEAR = model.artist_year;
            imagetitle.setText(POST_TITLE);
            album_year.setText(ALBUM_YEAR);
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }

    public class AdmobHolder extends RecyclerView.ViewHolder {
        public AdmobHolder(View itemView) {
            super(itemView);
            // The ad is requested once, when the holder is created, so rebinding a recycled ad row
            // does not load a new ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = itemView.findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }

    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

}
