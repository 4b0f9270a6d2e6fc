/*
 * Shows the paged lyricist list, choosing for each row an album card, an ad banner or a progress
 * row from the model's type2 value. Fragment_Artist owns the list and passes it in, and the
 * adapter reads that same list directly, so each change the fragment makes must be followed by a
 * notify call. Binding the last row asks the registered OnLoadMoreListener for the next page.
 * isLoading and isMoreDataAvailable hold that request back until the fragment calls
 * notifyDataChanged or setMoreDataAvailable. Tapping an album card opens ArtistPost_Activty with
 * that row's id, title, image and year as extras.
 */
package com.fenvario.tamillyrics.artist;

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

public class Artist_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * These values match TYPE_GRID, TYPE_PROGRESS and TYPE_ADMOB in Fragment_Artist, whose span
     * lookup switches on what getItemViewType returns.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS = 2;
    /**
     * This is the same list object the fragment adds to, trims and clears, so getItemCount and
     * every bind see its edits at once.
     */
    List<Artist_Model> latestlist;
    Context context;
    /**
     * isLoading stops onLoadMore from firing again while a page is pending. notifyDataChanged, or
     * the host after a failed page, sets it back to false.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * While this is null, binding the last row never asks for another page.
     */
    public OnLoadMoreListener loadMoreListener;

    public Artist_ListAdapter(Context context, List<Artist_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any view animation still set on a row as it leaves the window, so the view goes
        // back to the pool without it.
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ADS) {
            View v = inflater.inflate(R.layout.row_admob, parent, false);
            return new AdmobHolder(v);
        } else if (viewType == TYPE_MOVIE) {
            View v = inflater.inflate(R.layout.row_album, parent, false);
            return new MovieHolder(v);
        } else {
            View v = inflater.inflate(R.layout.row_progress, parent, false);
            return new LoadHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the last row triggers paging: with 10 rows, binding position 9 passes the check,
        // but position 8 does not.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // The flag is set before the listener runs, so further binds of the last row in the
            // same pass skip the request.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Ad and progress rows need no per-position data; the ad holder requests its banner when
        // it is created.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {

        // A type2 of "ads" gives an ad row and "movie" gives an album card. Anything else,
        // including null, empty or the text "null", gives a progress row. The fragment's
        // placeholder, built with only type set, therefore shows as a progress row.
        if (latestlist.get(position).type2 != null && !latestlist.get(position).type2.isEmpty() && !latestlist.get(position).type2.equals("null")) {
            if (latestlist.get(position).type2.equals("ads")){
                return TYPE_ADS;
            } else if (latestlist.get(position).type2.equals("movie")) {
                return TYPE_MOVIE;
            } else {
                return TYPE_LOAD;
            }
        } else {
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        // The fragment passes false after a page comes back empty, which stops all later paging
        // until a refresh passes true.
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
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

    /**
     * The click listener reads this holder's fields, so it sends the values of whichever row was
     * bound into it last.
     */
    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle;
        TextView album_year;

        String POST_ID,POST_TITLE,POST_IMG,ALBUM_YEAR,TYPE2;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ArtistPost_Activty.class)
                            .putExtra("POST_ID",POST_ID)
                            .putExtra("POST_TITLE",POST_TITLE)
                            .putExtra("POST_IMG",POST_IMG)
                            .putExtra("ALBUM_YEAR",ALBUM_YEAR));
                }
            });
        }
        void bindData(final Artist_Model model) {

            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            ALBUM_YEAR = model.artist_year;
            TYPE2 = model.type2;

            imagetitle.setText(POST_TITLE);
            album_year.setText(ALBUM_YEAR);
            // Glide drops any earlier request tied to this recycled ImageView, so an old cover
            // does not land on a newly bound row.
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }

    /**
     * The banner is requested once, when the holder is created. A recycled ad row keeps the ad it
     * already has instead of asking again.
     */
    public class AdmobHolder extends RecyclerView.ViewHolder {
        public AdmobHolder(View itemView) {
            super(itemView);
            AdView mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

}
