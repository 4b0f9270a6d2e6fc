/*
 * Renders the shared result list as movie rows, ad rows and progress rows, choosing each row's
 * kind from its item's type2. When the last row binds, it calls the load-more listener once per
 * batch, guarded by isLoading, which notifyDataChanged or the activity resets. Tapping a movie row
 * opens AlbumPost_Activty with that row's id, title, image and year as extras.
 */
package com.fenvario.tamillyrics.search.searchalbum;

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
import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;

import java.util.List;

public class Search_Album_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Search_Album_Model> latestlist;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS = 2;

    /**
     * Set to true by a load-more trigger, and stays true until notifyDataChanged or a failed page
     * clears it.
     */
    boolean isLoading = false;
    /**
     * The activity sets this to false when a page comes back empty and back to true on refresh.
     */
    boolean isMoreDataAvailable = true;
    public OnLoadMoreListener loadMoreListener;


    public Search_Album_ListAdapter(Context context, List<Search_Album_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the animation keeps a running one from carrying over when the view is reused.
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any type other than ads or movie, including TYPE_LOAD, gets a progress row.
        if (viewType == TYPE_ADS) {
            return new AdmobHolder(layoutInflater.inflate(R.layout.row_admob, parent, false));
        } else if (viewType == TYPE_MOVIE) {
            return new MovieHolder(layoutInflater.inflate(R.layout.row_album, parent, false));
        } else {
            return new LoadHolder(layoutInflater.inflate(R.layout.row_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Paging fires once per batch: isLoading stays true until notifyDataChanged or a failed
        // page, so rebinding the last row sends no duplicate request; isMoreDataAvailable false
        // stops it entirely.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Ad rows load their ad once when the holder is created and progress rows have nothing to
        // bind, so only movie rows are bound here.
        if (getItemViewType(position) == TYPE_ADS) {

        } else if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null, empty, the literal "null" and any unrecognised type2 all fall through to
        // TYPE_LOAD; the activity's placeholder has no type2 and lands there.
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

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView imagetitle,album_year;
        /**
         * These hold the bound row's values. The click listener, set once in the constructor,
         * reads them, so after recycling it opens the row now shown.
         */
        String POST_ID, POST_TITLE, POST_IMG,ALBUM_YEAR;

        public MovieHolder(View itemView) {
            super(itemView);

            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity passes itself as context, so this starts the album screen
                    // directly from it.
                    context.startActivity(new Intent(context, AlbumPost_Activty.class)
                            .putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("ALBUM_YEAR", ALBUM_YEAR)
                    );
                }
            });
        }

        void bindData(Search_Album_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            ALBUM_YEAR = model.album_year;
            imagetitle.setText(POST_TITLE);
            // Whatever album_year holds is shown after the "Year : " prefix, so a null year reads
            // "Year : null".
            album_year.setText("Year : "+ALBUM_YEAR);
            Glide.with(context).load(POST_IMG).into(img_thumbnail);

        }
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class AdmobHolder extends RecyclerView.ViewHolder {
        public AdmobHolder(View itemView) {
            super(itemView);
            AdView adView = itemView.findViewById(R.id.adView);
            // A new ad request is sent each time a holder is created, not on each bind.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
