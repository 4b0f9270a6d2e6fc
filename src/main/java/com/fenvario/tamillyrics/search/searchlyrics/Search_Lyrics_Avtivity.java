/*
 * Shows the paged list of lyrics that match the search term passed in the intent extra "search".
 * onCreate wires a single-column RecyclerView to the shared latestlist and calls load(0) for the
 * first page. When the adapter binds the last row it calls back, and loadMore appends a progress
 * row, requests the next page from the current row count, and then swaps that row for the results.
 * Pull-to-refresh empties the list and starts again from index 0. Both paths share latestlist, the
 * adapter's isLoading and isMoreDataAvailable flags, and the pending call.
 */
package com.fenvario.tamillyrics.search.searchlyrics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.SearchLyricsApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_Lyrics_Avtivity extends AppCompatActivity {

    /**
     * These match the adapter's view-type values (0 lyrics row, 1 progress row, 2 ad row), so the
     * span lookup can switch on what the adapter returns.
     */
    final public int TYPE_GRID = 0;
    final public int TYPE_PROGRESS = 1;
    final public int TYPE_ADMOB = 2;

    Context context;
    RecyclerView recyclerView;
    Search_Lyrics_ListAdapter adapter;
    List<Search_Lyrics_Model> latestlist;
    SwipeRefreshLayout mSwipeRefreshLayout;

    // retrofit
    SearchLyricsApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<Search_Lyrics_Model>> pending;
    private ProgressBar progressBar;
    TextView list_empty;
    private String searchvalue;
    String TAG = "MainActivity - ";
    static boolean scroll_down = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlyrics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        list_empty = findViewById(R.id.list_empty);


        // Without extras, searchvalue stays null and is still used for the title and for every
        // request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchvalue = extras.getString("search");
        }

        getSupportActionBar().setTitle(searchvalue + " - Lyrics");
        latestlist = new ArrayList<>();
        adapter = new Search_Lyrics_ListAdapter(this, latestlist);
        adapter.setLoadMoreListener(new Search_Lyrics_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the list change until the current bind pass is over, because
                // RecyclerView rejects adapter changes while it is computing a layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count of rows already shown is sent as the index; for example, after
                        // a first page of 10 rows the next request asks for index 10.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);
        // One span in vertical orientation, so the grid behaves as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every type the adapter can return gets span 1, so each row fills the single column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case TYPE_PROGRESS:
                    case TYPE_GRID:
                    case TYPE_ADMOB:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(SearchLyricsApi.class);
        // The progress bar, made visible above, stays up until this first response or failure
        // hides it.
        load(0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After clearing, load(0) cancels any page call still in flight, and
                // setMoreDataAvailable(true) turns paging back on after an earlier empty page
                // turned it off.
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    //    LOAD DATA TO RECYCLERVIEW
    private void load(int index) {
        // Cancelling makes the old call report through onFailure, which returns early on
        // isCanceled, so its page is not added to the fresh list.
        if (pending != null) pending.cancel();
        pending = api.getMovies(searchvalue, index);
        pending.enqueue(new Callback<List<Search_Lyrics_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Lyrics_Model>> call, Response<List<Search_Lyrics_Model>> response) {
                if (response.isSuccessful()) {
                    // notifyDataChanged also clears the adapter's isLoading, which lets the next
                    // bind of the last row ask for another page.
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A successful empty first page swaps the list for the list_empty message.
                    if (adapter.getItemCount() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        list_empty.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        list_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Errors also hide the progress bar and the refresh spinner, and say so.
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Search_Lyrics_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<Search_Lyrics_Model>> call, Throwable t) {
                // A call cancelled by a refresh is dropped silently, with no toast and no change
                // to the spinners.
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Search_Lyrics_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //    LOAD MORE DATA TO RECYCLERVIEW
    private void loadMore(int index) {
        // The placeholder has only type set, so type2 is null, the adapter reports TYPE_LOAD and
        // shows a progress row at the end.
        latestlist.add(new Search_Lyrics_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);
        // Keeping this call in pending lets a refresh's load cancel it as well.
        pending = api.getMovies(searchvalue, index);
        pending.enqueue(new Callback<List<Search_Lyrics_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Lyrics_Model>> call, Response<List<Search_Lyrics_Model>> response) {
                if (response.isSuccessful()) {
                    // The placeholder is always the last row, so it is removed before the new page
                    // is appended.
                    latestlist.remove(latestlist.size() - 1);
                    List<Search_Lyrics_Model> result = response.body();
                    // An empty page ends paging: isMoreDataAvailable becomes false, so binding the
                    // last row no longer triggers loadMore.
                    if (result.size() > 0) latestlist.addAll(result);
                    else adapter.setMoreDataAvailable(false);
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // After the placeholder is removed, size equals its old position; for example,
                    // with 11 rows and the placeholder at 10, size becomes 10 and row 10 is
                    // reported removed.
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    // isMoreDataAvailable stays true, so the next bind of the last row tries the
                    // same index again.
                    adapter.isLoading = false;
                }
            }
            @Override
            public void onFailure(Call<List<Search_Lyrics_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });

    }
}
