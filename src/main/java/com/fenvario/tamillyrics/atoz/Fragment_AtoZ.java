/*
 * Shows the A-to-Z list in a one-column RecyclerView and pages it from AtoZApi.getMovies, passing
 * the count of items already held as the int argument. onCreateView builds the adapter over
 * latestlist, routes the adapter's load-more callback to loadMore, and starts load(0). A swipe
 * refresh clears the list and calls load(0) again. loadMore appends a placeholder row, fetches the
 * next offset, then swaps the placeholder for the results or drops it on error. The list, the
 * pending call and the adapter's isLoading and more-data flags are shared by these paths.
 */
package com.fenvario.tamillyrics.atoz;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.AtoZApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_AtoZ extends Fragment {

    /**
     * Set from getActivity in onCreateView; the layout manager and the error toasts use it.
     */
    Context context;
    RecyclerView recyclerView;
    AtoZApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<AtoZ_Model>> pending;
    AtoZ_ListAdapter adapter;

    /**
     * Holds the real items from each page plus, while a next page loads, one trailing placeholder
     * of type "load"; the fragment changes it and then notifies the adapter.
     */
    List<AtoZ_Model> latestlist;
    String TAG = "MainActivity - ";
    SwipeRefreshLayout mSwipeRefreshLayout;
    static boolean scroll_down;
    /**
     * Fragment-side view-type values that the span lookup compares against
     * adapter.getItemViewType.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recent, null);

        context = getActivity();

        recyclerView = view.findViewById(R.id.recycler_view);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        latestlist = new ArrayList<>();
        adapter = new AtoZ_ListAdapter(getActivity(), latestlist);

        adapter.setLoadMoreListener(new AtoZ_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Posting runs loadMore after this callback returns, so the placeholder insert is
                // not issued while RecyclerView may still be in a layout or bind pass, where it
                // rejects adapter changes.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is read before loadMore adds its placeholder, so it is the
                        // number of items held: with 20 items loaded, the request asks for offset
                        // 20 and the placeholder lands at position 20.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);

        // A span count of 1 makes the grid behave as a vertical list.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Both known types fill the single column.
                switch (adapter.getItemViewType(position)) {
                    case TYPE_GRID:
                        return 1;
                    case TYPE_PROGRESS:
                        return 1;

                    default:
                        return -1;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(AtoZApi.class);
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at offset 0, and setMoreDataAvailable(true) turns paging back
                // on after an empty page had switched it off.
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        return view;
    }



    /**
     * Appends one page. Any response or failure hides the first-load spinner and ends a swipe
     * refresh; an error or failure also says so. Retrofit delivers these callbacks on the main thread, so the list and views can be
     * touched here.
     */
    private void load(int index) {

        // The cancelled call's onFailure returns early, so a stale page or a stale placeholder
        // removal cannot land in the refreshed list.
        if (pending != null) pending.cancel();
        pending = api.getMovies(index);
        pending.enqueue(new Callback<List<AtoZ_Model>>() {
            @Override
            public void onResponse(Call<List<AtoZ_Model>> call, Response<List<AtoZ_Model>> response) {
                if (response.isSuccessful()) {
                    // The page is appended, not swapped in: a refresh has already cleared the
                    // list, and the first call starts from an empty one.
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<AtoZ_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadMore(int index) {

        // placeholder item shown as a progress row while the next page loads
        latestlist.add(new AtoZ_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);

        // pending is overwritten here without a cancel; a following load(0) is what cancels this
        // call.
        pending = api.getMovies(index);
        pending.enqueue(new Callback<List<AtoZ_Model>>() {
            @Override
            public void onResponse(Call<List<AtoZ_Model>> call, Response<List<AtoZ_Model>> response) {
                if (response.isSuccessful()) {

                    // The placeholder is still the last item, so it is removed before the page is
                    // appended; otherwise it would sit between the old rows and the new ones.
                    latestlist.remove(latestlist.size() - 1);

                    List<AtoZ_Model> result = response.body();

                    // An empty page marks the end, and paging stays off until a refresh sets it
                    // back to true.
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }

                    // One full change notification covers both the placeholder removal and the
                    // appended rows.
                    adapter.notifyDataChanged();

                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // After the removal, the list size equals the placeholder's old position: 21
                    // rows with the placeholder at 20 shrink to 20, and item 20 is reported
                    // removed.
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    // No notifyDataChanged runs on this path, so the flag is reset here.
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<AtoZ_Model>> call, Throwable t) {
                // A cancelled call comes from a refresh that already cleared the list, so removing
                // the last item here would drop a real row of the new list.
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
