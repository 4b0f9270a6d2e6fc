/*
 * Shows album rows, ad rows and a loading row in a RecyclerView, picking each row's kind from its
 * model's type2 field. Binding the last position calls the load-more listener. The isLoading and
 * isMoreDataAvailable flags gate that call; notifyDataChanged, setMoreDataAvailable and the owner
 * writing isLoading directly set them. Album rows load a thumbnail with Glide and, on tap, open
 * AlbumPost_Activty with the post's id, title, image and year as extras.
 */
package com.fenvario.tamillyrics.album;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;

import java.util.List;

public class Album_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept as given, so rows the owner adds or removes show up here once it
     * notifies the adapter.
     */
    List<Album_Model> latestlist;
    Context context;

    /**
     * View type codes; Fragment_Album's span lookup uses the same three numbers.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    public final int TYPE_ADS  = 2;

    public Album_ListAdapter(Context context, List<Album_Model> latestlist) {
        this.context = context;
        this.latestlist = latestlist;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation so a detached row is not reused with it still going.
        holder.itemView.clearAnimation();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows are inflated against the parent for layout params but not attached, because
        // RecyclerView attaches them itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        if (viewType == TYPE_ADS) {
            v = inflater.inflate(R.layout.row_admob, parent, false);
            return new AdmobHolder(v);
        } else if (viewType == TYPE_MOVIE) {
            v = inflater.inflate(R.layout.row_album, parent, false);
            return new MovieHolder(v);
        }
        
        // Every other type, in practice TYPE_LOAD, gets the progress row.
        v = inflater.inflate(R.layout.row_progress, parent, false);
        return new LoadHolder(v) ;





    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding the last row requests the next page. isLoading blocks repeat requests until
        // notifyDataChanged or a failed page clears it, and setMoreDataAvailable(false) stops
        // paging entirely.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_ADS){

        }else if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(latestlist.get(position));
        }

    }

    /**
     * type2 "ads" gives TYPE_ADS and "movie" gives TYPE_MOVIE, while null, empty, the text "null"
     * or any other value gives TYPE_LOAD. For example, a new Album_Model("load") sets only type,
     * so its type2 is null and it shows as a progress row.
     */
    public int getItemViewType(int position) {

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


    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    
    /**
     * The ad is requested once, when the holder is created, so a recycled ad row keeps the ad it
     * already loaded.
     */
    public class AdmobHolder extends RecyclerView.ViewHolder {

        public AdmobHolder(View itemView) {
            super(itemView);
            AdView mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        /**
         * bindData stores the row's values here so the click listener, set once in the
         * constructor, sends the extras of whichever model is bound now.
         */
        String POST_ID, POST_IMG, POST_TITLE , ALBUM_YEAR,TYPE2;
        TextView imagetitle,album_year;

        public MovieHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            imagetitle = itemView.findViewById(R.id.imagetitle);
            album_year = itemView.findViewById(R.id.album_year);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AlbumPost_Activty.class)
                            .putExtra("POST_ID", POST_ID)
                            .putExtra("POST_TITLE", POST_TITLE)
                            .putExtra("POST_IMG", POST_IMG)
                            .putExtra("ALBUM_YEAR", ALBUM_YEAR));

                }
            });
        }

        /**
         * Called only for TYPE_MOVIE rows and copies the model's fields before drawing them, so a
         * later tap uses this model.
         */
        void bindData(Album_Model model) {
            POST_ID = model.post_id;
            POST_TITLE = model.post_title;
            POST_IMG = model.post_img;
            ALBUM_YEAR = model.album_year;
            TYPE2 = model.type2;

            imagetitle.setText(POST_TITLE);
            // A null year shows as "Year : null", because string concatenation turns null into
            // that text.
            album_year.setText("Year : "+ALBUM_YEAR);


            // Glide uses the adapter's context and loads POST_IMG straight into the thumbnail
            // view.
            Glide.with(context)
                    .load(POST_IMG)
                    .into(img_thumbnail);

        }

    }

    /**
     * Once false, binding the last row no longer asks for pages until it is set back to true.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Clearing the flag lets the next bind of the last row ask for another page.
        isLoading = false;
    }

    /**
     * The fragment supplies this and decides where the next page starts.
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;

    /**
     * Paging starts enabled and idle.
     */
    boolean isLoading = false, isMoreDataAvailable = true;





    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
