package com.fenvario.tamillyrics.lyrics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.LyricsPostApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single-column list of lyrics posts from LyricsPostApi, with pull-to-refresh and load-more
 * paging. The offset for each page is the number of items already in the list.
 */
public class Fragment_Lyrics extends Fragment {

    Context context;
    static boolean scroll_down = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    //Load More
    List<Lyrics_Model> latestlist;
    LyricsPostApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<Lyrics_Model>> pending;
    Lyrics_ListAdapter adapter;

    //Item view types
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;
    RecyclerView recyclerView;
    String TAG = "MainActivity - ";
    private ProgressBar progressBar;

    public Fragment_Lyrics() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, null);
        context = getActivity();
        recyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        latestlist = new ArrayList<>();
        adapter = new Lyrics_ListAdapter(getActivity(), latestlist);
        adapter.setLoadMoreListener(new Lyrics_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting moves the list change to after the current layout or scroll pass.
                // RecyclerView does not allow structural changes while it is laying out or
                // scrolling.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The size is read before loadMore appends its placeholder, so it counts
                        // only real posts. With 20 posts loaded, the next request asks for index
                        // 20.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });
        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives one column, so each row fills the full width.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //Span Grid For Header and Footer
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case TYPE_GRID:
                    case TYPE_PROGRESS:
                    case TYPE_ADMOB:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(LyricsPostApi.class);
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        adapter.notifyDataChanged();
                        // Refresh starts again from offset 0 after emptying the list. Paging is
                        // re-enabled, since an earlier empty page may have switched it off.
                        latestlist.clear();
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        adapter.setMoreDataAvailable(true);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        return view;
    }

    /**
     * Appends the page at index to latestlist and never clears it, so a fresh start needs an empty
     * list first. An error response or failure also hides the progress bar and refresh spinner, and
     * says so.
     */
    private void load(final int index) {
        if (pending != null) pending.cancel();
        pending = api.getMovies(index);
        pending.enqueue(new Callback<List<Lyrics_Model>>() {
            @Override
            public void onResponse(Call<List<Lyrics_Model>> call, Response<List<Lyrics_Model>> response) {
                if (response.isSuccessful()) {
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();

                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Lyrics_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds a "load" placeholder so the adapter can show a progress row, then requests the next
     * page. The success path removes the last element, so the placeholder must still be last when
     * the response arrives; a refresh cancels the request first. On an error response or failure
     * the placeholder is removed and isLoading cleared, so the next bind of the last row asks again.
     */
    private void loadMore(int index) {
        //add loading progress view
        latestlist.add(new Lyrics_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);

        pending = api.getMovies(index);
        pending.enqueue(new Callback<List<Lyrics_Model>>() {
            @Override
            public void onResponse(Call<List<Lyrics_Model>> call, Response<List<Lyrics_Model>> response) {
                if (response.isSuccessful()) {
                    //remove loading view
                    latestlist.remove(latestlist.size() - 1);

                    List<Lyrics_Model> result = response.body();
                    // An empty page marks the end of the data, and the adapter stops asking for
                    // more.
                    if (result.size() > 0) {
                        //add loaded data
                        latestlist.addAll(result);
                    } else {
                        //result size 0 means there is no more data available at server
                        adapter.setMoreDataAvailable(false);
                        //telling adapter to stop calling load more as no more server data available
                    }
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Lyrics_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
