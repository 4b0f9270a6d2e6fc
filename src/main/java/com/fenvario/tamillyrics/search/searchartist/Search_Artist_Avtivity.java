/*
 * Shows a paged, single-column list of search results for the term passed in the "search" extra.
 * It fetches them through SearchArtistApi.getMovies, which takes that term and a row offset.
 * onCreate wires the views and the adapter, then load(0) fetches the first page, and
 * swipe-to-refresh empties the list and calls load(0) again. When the adapter binds its last row
 * it asks for more, and loadMore appends a placeholder, requests the page at the current list
 * size, then swaps the placeholder for the results. The activity and the adapter share one
 * latestlist object, so every change here is followed by an adapter notify call.
 */
package com.fenvario.tamillyrics.search.searchartist;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.SearchArtistApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_Artist_Avtivity extends AppCompatActivity {

    /**
     * These hold the same values as the adapter's TYPE_MOVIE, TYPE_LOAD and TYPE_ADS, so the span
     * lookup can switch on getItemViewType results.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;
    RecyclerView recyclerView;
    Search_Artist_ListAdapter adapter;
    SearchArtistApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<Search_Artist_Model>> pending;
    static boolean scroll_down;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    TextView list_empty;
    private String searchvalue;
    /**
     * The adapter holds this same object, so it sees every add and remove made here once a notify
     * call follows.
     */
    List<Search_Artist_Model> latestlist;
    String TAG = "MainActivity - ";
    Context context;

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
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        list_empty = findViewById(R.id.list_empty);

        // Without extras, searchvalue stays null, and that null goes into both the title and every
        // request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchvalue = extras.getString("search");
        }
        getSupportActionBar().setTitle(searchvalue + " - Lyricist");

        latestlist = new ArrayList<>();
        adapter = new Search_Artist_ListAdapter(Search_Artist_Avtivity.this, latestlist);
        adapter.setLoadMoreListener(new Search_Artist_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting moves the insert out of the current bind pass, because RecyclerView
                // rejects adapter changes made while it lays out rows. The offset is read before
                // loadMore adds its placeholder, so with 10 results loaded the next request asks
                // for index 10.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });
        recyclerView.setHasFixedSize(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With a single span, each known row type fills the whole row.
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

        // The service must exist before the first load call below.
        api = ServiceGenerator.createService(SearchArtistApi.class);
        // Loads the first page. The progress bar shown above stays visible until a response or
        // failure hides it.
        load(0);

        // Refresh empties the list and turns paging back on, since an empty page may have turned
        // it off. load(0) cancels any page request still in flight, so late results are not
        // appended to the fresh list.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        adapter.notifyDataChanged();
                        latestlist.clear();
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        adapter.setMoreDataAvailable(true);
                    }
                });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    /**
     * Fetches the page at index and appends it to latestlist; it is called only with 0. Cancelling
     * the previous pending call first means only the newest request updates the list, and the
     * cancelled call ends in onFailure, which returns early.
     */
    private void load(int index) {
        if (pending != null) pending.cancel();
        pending = api.getMovies(searchvalue, index);
        pending.enqueue(new Callback<List<Search_Artist_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Artist_Model>> call, Response<List<Search_Artist_Model>> response) {
                if (response.isSuccessful()) {
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();

                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);

                    progressBar.setVisibility(View.GONE);

                    // When the first page is empty, the list is hidden and the list_empty message
                    // is shown instead.
                    if (adapter.getItemCount() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        list_empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        list_empty.setVisibility(View.GONE);
                    }
                } else {
                    // An error status stops both spinners and shows a toast, leaving the list as
                    // it was.
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Search_Artist_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Search_Artist_Model>> call, Throwable t) {
                // A call cancelled by a later load is not an error, so no toast is shown.
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Search_Artist_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends a placeholder whose model has only type set. Its type2 is null, so the adapter draws
     * it as a progress row while the page starting at index is fetched.
     */
    private void loadMore(int index) {
        latestlist.add(new Search_Artist_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);

        pending = api.getMovies(searchvalue, index);
        pending.enqueue(new Callback<List<Search_Artist_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Artist_Model>> call, Response<List<Search_Artist_Model>> response) {
                if (response.isSuccessful()) {
                    // The placeholder is the last row, so it is removed before the new results are
                    // appended after the existing ones.
                    latestlist.remove(latestlist.size() - 1);
                    List<Search_Artist_Model> memeModels = response.body();
                    if (memeModels.size() > 0) {
                        latestlist.addAll(memeModels);
                    } else {
                        // An empty page means there are no more results, and paging stays off
                        // until a refresh turns it back on.
                        adapter.setMoreDataAvailable(false);
                    }
                    // This also clears adapter.isLoading, so the next bind of the last row can
                    // request again.
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // Removing before notifying makes the new size equal the removed row's
                    // position. With 10 results plus the placeholder at 10, the size becomes 10
                    // and row 10 is reported removed. Clearing isLoading lets the next bind of the
                    // last row retry the page.
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Search_Artist_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });
    }

}
