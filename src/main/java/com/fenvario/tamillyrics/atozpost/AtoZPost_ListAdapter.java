/*
 * Binds AtoZPost_Model items to movie, ad and progress rows and drives paging for its host.
 * getItemViewType picks the row from each item's type2, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder calls the OnLoadMoreListener when the last position binds.
 * isLoading and isMoreDataAvailable gate that call: the host clears isLoading through
 * notifyDataChanged or directly, and sets isMoreDataAvailable. Movie rows keep their item's fields
 * so that a tap opens LyricsDetail_Activty with them as extras.
 */
package com.fenvario.tamillyrics.atozpost;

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
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;

import java.util.List;

public class AtoZPost_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This context serves for inflation, for Glide and for starting the detail activity.
     */
    Context context;
    /**
     * The list is stored as given, not copied; the host changes it and then calls a notify method.
     */
    List<AtoZPost_Model> latestlist;

    /**
     * getItemViewType returns only these three values.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS = 2;

    /**
     * isLoading blocks repeat requests until notifyDataChanged runs or a page fails. The host turns
     * isMoreDataAvailable off after an empty page.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public OnLoadMoreListener loadMoreListener;

    public AtoZPost_ListAdapter(Context context, List<AtoZPost_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Drops any animation on a row as it leaves the window, before its holder can be reused.
        holder.itemView.clearAnimation();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Any type other than ads or movie, that is TYPE_LOAD, gets the progress row.
        if (viewType == TYPE_ADS) {
            return new AdmobHolder(layoutInflater.inflate(R.layout.row_admob, viewGroup, false));
        } else if (viewType == TYPE_MOVIE) {
            return new MovieHolder(layoutInflater.inflate(R.layout.row_lyrics, viewGroup, false));
        } else {
            return new LoadHolder(layoutInflater.inflate(R.layout.row_progress, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // request the next page once the last item is bound
        if ((position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading)) {
            if (loadMoreListener != null) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }

        // Progress and ad rows take no item data.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) viewHolder).bindData(latestlist.get(position));
        }

    }



    @Override
    public int getItemViewType(int position) {

        // A null, empty or literal "null" type2 gives a progress row; the host's placeholder,
        // built with only type set, falls here.
        if (latestlist.get(position).type2 == null || latestlist.get(position).type2.isEmpty() || latestlist.get(position).type2.equals("null")) {
            return TYPE_LOAD;
        }

        if (latestlist.get(position).type2.equals("ads")) {
            return TYPE_ADS;
        } else if (latestlist.get(position).type2.equals("movie")) {
            return TYPE_MOVIE;
        } else {
            return TYPE_LOAD;
        }
    }


    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;

        TextView imagetitle;
        TextView artist_name;
        TextView album_name;
        TextView post_views;
        RelativeTimeTextView post_date;

        /**
         * The click listener is built once in the constructor and reads these fields, and each
         * bind overwrites them, so a recycled row opens the item it shows now.
         */
        String POST_TITLE, POST_ID, POST_IMG, POST_VIEWS, POST_DATE, ARTIST_NAME, ALBUM_NAME, TYPE2;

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
                public void onClick(View view) {
                    // Every cached field is sent as an extra except TYPE2.
                    context.startActivity(new Intent(context, LyricsDetail_Activty.class).putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("POST_VIEWS", POST_VIEWS)
                            .putExtra("POST_DATE", POST_DATE)
                            .putExtra("ARTIST_NAME", ARTIST_NAME)
                            .putExtra("ALBUM_NAME", ALBUM_NAME));
                }
            });
        }

        void bindData(AtoZPost_Model movie) {

            POST_ID = movie.post_id;
            POST_TITLE = movie.post_title;
            POST_IMG = movie.post_img;
            POST_VIEWS = movie.post_views;
            POST_DATE = movie.post_date;
            ARTIST_NAME = movie.artist_name;
            ALBUM_NAME = movie.album_name;
            TYPE2 = movie.type2;
            imagetitle.setText(POST_TITLE);
            artist_name.setText("Lyricist : " + ARTIST_NAME);
            album_name.setText("Movie : " + ALBUM_NAME);
            // The date below must be whole seconds: Long.parseLong throws on null or non-numeric
            // text, and 1500 becomes 1,500,000 ms as the reference time.
            post_views.setText("Views : " + POST_VIEWS);
            // post_date is in seconds
            post_date.setReferenceTime(Long.parseLong(POST_DATE) * 1000);


            Glide.with(context)
                    .load(POST_IMG)
                    .into(img_thumbnail);
        }

    }


    /**
     * This listener is called from inside onBindViewHolder, so the host must defer any adapter
     * change it makes in response.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Each new ad holder requests an ad once, in its constructor; binding does nothing for it, so
     * a recycled ad row keeps the ad already loaded.
     */
    public class AdmobHolder extends RecyclerView.ViewHolder {

        public AdmobHolder(@NonNull View itemView) {
            super(itemView);

            AdView mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }
    }

    /**
     * The host passes false after an empty page and true on refresh.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * The host calls this after every successful page, and that call re-arms loading; a failed page
     * re-arms it directly.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private boolean positionHeader(int position) {
        return position == 0;
    }
}
