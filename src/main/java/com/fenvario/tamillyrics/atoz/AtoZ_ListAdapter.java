/*
 * Adapts the letter list for a RecyclerView and drives its paging. Binding the last row calls the
 * registered OnLoadMoreListener once, and notifyDataChanged redraws the list and reopens that gate
 * for the next page. Rows whose type2 is "movie" get the row_album layout and a MovieHolder that
 * opens AtoZPost_Activty with the row's fields. Other rows get a progress layout. Together,
 * isLoading and isMoreDataAvailable decide whether binding the last row may ask for more.
 */
package com.fenvario.tamillyrics.atoz;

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
import com.fenvario.tamillyrics.atozpost.AtoZPost_Activty;

import java.util.List;

/**
 * Shows the letters from the list shared with Fragment_AtoZ. A type2 of "movie" gives a letter
 * row; anything else, such as the "load" placeholder, gives a progress row.
 */
public class AtoZ_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match Fragment_AtoZ's TYPE_GRID and TYPE_PROGRESS.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    List<AtoZ_Model> latestlist;
    Context context;
    /**
     * isMoreDataAvailable starts true, so the first time the last row binds a page is requested.
     * After setMoreDataAvailable(false), no further page is requested.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * This may stay null, and then binding never asks for more rows.
     */
    public OnLoadMoreListener loadMoreListener;

    public AtoZ_ListAdapter(Context context, List<AtoZ_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // clearAnimation stops any animation still running on a row that leaves the screen, so a
        // recycled view does not come back mid-animation.
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_album, parent, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the last row asks once for the next page; isLoading blocks repeats until
        // notifyDataChanged or a failed page clears it.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // For example, with 10 rows the check passes when position 9 binds. Setting isLoading
            // before the call keeps a rebind of that row during onLoadMore from asking again.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // The request check runs before this, so a progress row at the end also triggers it.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A type2 of null or "load" gives TYPE_LOAD (1), and "movie" gives TYPE_MOVIE (0).
        if (latestlist.get(position).type2 != null && latestlist.get(position).type2.equals("movie")) {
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

    public void notifyDataChanged() {
        notifyDataSetChanged();
        // This is the only place in the class that sets isLoading back to false, so until it runs
        // no further page is requested.
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View v) {
            super(v);
        }
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle;
        TextView album_year;

        String POST_ID, POST_TITLE, POST_IMG, ALBUM_YEAR;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);

            // Reads the fields at click time, so a recycled holder opens the letter it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AtoZPost_Activty.class)
                            .putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("ALBUM_YEAR", ALBUM_YEAR));
                }
            });
        }

        void bindData(AtoZ_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            // The model's artist_year feeds both the ALBUM_YEAR extra and the year label.
            ALBUM_YEAR = model.artist_year;

            imagetitle.setText(POST_TITLE);
            album_year.setText(ALBUM_YEAR);
            // Glide loads the thumbnail asynchronously and sets it on img_thumbnail.
            Glide.with(context).load(POST_IMG).into(img_thumbnail);
        }
    }
}
