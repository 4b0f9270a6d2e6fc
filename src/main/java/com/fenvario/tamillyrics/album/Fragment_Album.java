/*
 * Shows a one-column, paged list of albums fetched through AlbumApi by sort key and start offset.
 * load fetches a page and appends it. loadMore runs when the adapter binds the last row: it adds a
 * placeholder loading row, fetches from the current list size, then swaps the placeholder for the
 * results or ends paging on an empty page. Swipe-to-refresh and the three sort menu items share
 * one reset order: clear the adapter's loading flag, empty the list, show the spinner, load offset
 * 0 and turn paging back on.
 */
package com.fenvario.tamillyrics.album;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.fenvario.tamillyrics.utils.AlbumApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Album extends Fragment {

    /**
     * Same list object the adapter displays, so each change here is followed by an adapter
     * notification.
     */
    List<Album_Model> latestlist;
    Album_ListAdapter adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AlbumApi api;
    // The page request in flight; load cancels it, so a refresh or sort change drops its answer.
    Call<List<Album_Model>> pending;
    /**
     * One of "year", "ascend" or "post"; it is sent with every page request and decides which sort
     * item is checked.
     */
    private String SORTBY;
    private ProgressBar progressBar;
    Context context;

    /**
     * These mirror the adapter's TYPE_MOVIE, TYPE_LOAD and TYPE_ADS values.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent, null);
        context = getActivity();
        recyclerView = v.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Each new view starts sorted by year.
        SORTBY = "year";
        setHasOptionsMenu(true);

        latestlist = new ArrayList<>();
        adapter = new Album_ListAdapter(getActivity(), latestlist);
        adapter.setLoadMoreListener(new Album_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs loadMore after the current bind pass, since RecyclerView does not
                // accept an item insert while it is laying out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is taken before the placeholder is added, so it counts the
                        // rows already loaded; with 20 rows the next request asks for offset 20.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });

            }
        });
        recyclerView.setHasFixedSize(true);
        // One span gives a single column, and every lookup returns 1, so each row fills the width.
        final GridLayoutManager layoutManager = new GridLayoutManager(context,1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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


        api = ServiceGenerator.createService(AlbumApi.class);
        // First page at offset 0, shown under the progress bar made visible above.
        load(0);

        // implement swipe to refresh action
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting isLoading first lets paging restart once the new first page binds its
                // last row.
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                // Turns paging back on in case an earlier empty page turned it off.
                adapter.setMoreDataAvailable(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);


        return v;
    }


    private void load(int index) {

        // Results are appended, so callers clear latestlist first for a fresh start. A failed
        // load also hides the refresh spinner and progress bar, and says so.
        if (pending != null) pending.cancel();
        pending = api.getMovies(SORTBY, index);
        pending.enqueue(new Callback<List<Album_Model>>() {
            @Override
            public void onResponse(Call<List<Album_Model>> call, Response<List<Album_Model>> response) {
                if (response.isSuccessful()) {
                    // The page is appended after whatever the list still holds, which after a
                    // reset is nothing.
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
            public void onFailure(Call<List<Album_Model>> call, Throwable t) {
                // A request dropped by a newer load ends here without touching the list or the UI.
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadMore(int index) {
        // The placeholder sets only type, so its type2 is null and the adapter draws it as the
        // progress row at the new last position.
        latestlist.add(new Album_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);

        // Stored in pending so a refresh or sort change can cancel this page request too.
        pending = api.getMovies(SORTBY,index);
        pending.enqueue(new Callback<List<Album_Model>>() {
            @Override
            public void onResponse(Call<List<Album_Model>> call, Response<List<Album_Model>> response) {
                if (response.isSuccessful()) {
                    // Drops the placeholder, still the last element: a refresh or sort change
                    // cancels this request before it clears the list.
                    latestlist.remove(latestlist.size() - 1);
                    List<Album_Model> result = response.body();
                    // An empty page means there is no more data: only the placeholder is removed
                    // and paging stops for good until a reset.
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // Drops the placeholder and lets the next bind of the last row ask again.
                    latestlist.remove(latestlist.size() - 1);
                    // After the removal the size equals the placeholder's old position; with 20
                    // albums plus the placeholder, the size drops from 21 to 20 and position 20 is
                    // reported removed.
                    adapter.notifyItemRemoved(latestlist.size());
                    // Set directly because notifyDataChanged, which normally clears it, is not
                    // called on this path.
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Album_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                // A network failure undoes the placeholder the same way as an error response.
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem sortItem;
        inflater.inflate(R.menu.album_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Any key other than "year" or "ascend" checks the recent item.
        if (SORTBY.equals("year")) {
            sortItem = menu.findItem(R.id.sortbyyear);
            sortItem.setChecked(true);
        } else if (SORTBY.equals("ascend")) {
            sortItem = menu.findItem(R.id.sortbyascend);
            sortItem.setChecked(true);
        } else {
            sortItem = menu.findItem(R.id.sortbyrecent);
            sortItem.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection

        switch (item.getItemId()) {
            case R.id.action_sort:
                sortby();
                return true;
            case R.id.sortbyyear:
                // The new key is set before load(0) so the reset's first request already uses it;
                // the steps after it follow the same reset order as swipe-to-refresh.
                SORTBY = "year";
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
                // Flips the chosen item's checked state.
                item.setChecked(!item.isChecked());
                return true;
            case R.id.sortbyascend:
                SORTBY = "ascend";
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
                item.setChecked(!item.isChecked());
                return true;
            case R.id.sortbyrecent:
                SORTBY = "post";
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
                item.setChecked(!item.isChecked());
                return true;
            default:
                break;
        }

        // Every item, including ones not matched above, is reported as handled.
        return true;
    }

    static boolean scroll_down;
    /**
     * Prefix for this fragment's log messages.
     */
    String TAG = "MainActivity - ";
    public void sortby() {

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
