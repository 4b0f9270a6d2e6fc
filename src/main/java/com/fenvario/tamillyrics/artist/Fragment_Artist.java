/*
 * Shows the lyricist list: it loads the first page on creation, appends later pages when the
 * adapter binds its last row, and reloads from offset zero on swipe-to-refresh. The fragment owns
 * latestlist and shares it with Artist_ListAdapter, so each change is followed by an adapter
 * notify call. Both loaders keep their request in pending, and load cancels it before starting
 * another; a canceled call's failure is ignored. While a further page loads, a placeholder model
 * sits at the end of the list and shows as a progress row.
 */
package com.fenvario.tamillyrics.artist;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.ArtistApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Artist extends Fragment {

    /**
     * These values match the adapter's TYPE_MOVIE, TYPE_LOAD and TYPE_ADS, which the span lookup
     * below switches on.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;
    private ProgressBar progressBar;
    ArtistApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<Artist_Model>> pending;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<Artist_Model> latestlist;
    Artist_ListAdapter adapter;
    static boolean scroll_down;
    Context context;
    String TAG = "MainActivity - ";

    public Fragment_Artist() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_recent, null);

        context = getActivity();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The bar stays visible until the first page returns, either with data or with an error.
        progressBar.setVisibility(View.VISIBLE);
        latestlist = new ArrayList<>();
        adapter = new Artist_ListAdapter(getActivity(), latestlist);
        adapter.setLoadMoreListener(new Artist_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // onLoadMore runs while the RecyclerView is binding a row. RecyclerView rejects
                // adapter notifications made while it computes a layout, so the list change is
                // posted to run after that pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //Load more data for reyclerview
                        int start = latestlist.size();
                        // The offset is the number of rows held, ad rows included. After a first
                        // page of 20 rows, this calls loadMore(20).
                        loadMore(start);
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);

        // A one-column grid, so each row takes the full width.
        final GridLayoutManager manager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every known view type takes the single column.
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

        api = ServiceGenerator.createService(ArtistApi.class);

        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This clears isLoading before the list is emptied, so the new first page can
                // trigger paging again.
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                // load cancels any request still pending, including a next-page request started by
                // loadMore.
                load(0);
                // This turns paging back on in case an earlier empty page had switched it off.
                adapter.setMoreDataAvailable(true);
            }
        });
        //colors of the Progress View
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        return rootView;
    }

    private void load(int offset) {

        // The cancelled call reaches onFailure, where the isCanceled check stops it from touching
        // the views.
        if (pending != null) pending.cancel();
        pending = api.getMovies(offset);
        pending.enqueue(new Callback<List<Artist_Model>>() {
            @Override
            public void onResponse(Call<List<Artist_Model>> call, Response<List<Artist_Model>> response) {
                if (response.isSuccessful()) {
                    // On a refresh this fills the emptied list. An error or failure also hides the
                    // progress bar and swipe spinner, and says so.
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The bar is hidden on success too, since only the first load shows it.
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Artist_Model>> call, Throwable t) {
                // A call cancelled by a refresh returns here without a toast or any view change.
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error "  + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadMore(int start) {
        // This placeholder has a null type2, so the adapter draws it as a progress row at the end
        // of the list.
        latestlist.add(new Artist_Model("load"));
        adapter.notifyItemInserted(latestlist.size() -1);

        // The earlier pending call is not cancelled here. Storing the new call lets a refresh's
        // load cancel it.
        pending = api.getMovies(start);
        pending.enqueue(new Callback<List<Artist_Model>>() {
            @Override
            public void onResponse(Call<List<Artist_Model>> call, Response<List<Artist_Model>> response) {
                if (response.isSuccessful()) {
                    // The placeholder must still be the last item, since it is removed by position
                    // before the new rows are appended.
                    latestlist.remove(latestlist.size() -1);

                    List<Artist_Model> result = response.body();
                    // An empty page means there is no more data. For example, if page 3 returns 0
                    // rows, the list keeps its current rows and the last-row bind stops asking.
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                    // This also clears isLoading. The error and failure paths drop the placeholder
                    // and clear it too, so the next bind of the last row asks again.
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    latestlist.remove(latestlist.size() - 1);
                    // After the removal, the size equals the placeholder's old index. For example,
                    // 21 rows with the placeholder at 20 become 20, so row 20 is reported removed.
                    adapter.notifyItemRemoved(latestlist.size());
                    // The flag is cleared here by hand because this path makes no
                    // notifyDataChanged call.
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Artist_Model>> call, Throwable t) {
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
