/*
 * Shows a paged, single-column list of album search results for the term given in the "search"
 * extra. The activity and Search_Album_ListAdapter share one list. load fills it from offset 0,
 * both at start and on swipe-refresh. loadMore appends further pages when the adapter reports that
 * its last row was bound, and it uses the current list size as the offset. While a page is in
 * flight, a placeholder item sits at the end of the list and is removed when the answer arrives.
 */
package com.fenvario.tamillyrics.search.searchalbum;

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
import com.fenvario.tamillyrics.utils.SearchAlbumApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_Album_Avtivity extends AppCompatActivity {


    /**
     * These values must equal the adapter's TYPE_MOVIE, TYPE_LOAD and TYPE_ADS, because the span
     * lookup switches on the adapter's view types using these constants.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;


    RecyclerView recyclerView;
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    Search_Album_ListAdapter adapter;
    static boolean scroll_down;
    SearchAlbumApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<Search_Album_Model>> pending;
    List<Search_Album_Model> latestlist;
    String TAG = "MainActivity - ";
    TextView list_empty;
    private String searchvalue;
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
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, searchvalue stays null, so the title reads "null - Movie" and load
            // passes null as the term.
            searchvalue = extras.getString("search");
        }
        getSupportActionBar().setTitle(searchvalue+" - Movie");
        latestlist = new ArrayList<>();
        // The adapter keeps this same list object, so adding to or clearing latestlist here
        // changes what it shows, and each change is followed by a notify call.
        adapter = new Search_Album_ListAdapter(this, latestlist);
        adapter.setLoadMoreListener(new Search_Album_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The listener fires from onBindViewHolder during layout, and RecyclerView rejects
                // notifyItemInserted while it is computing a layout, so posting defers loadMore
                // until after that pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the item count before the placeholder is added: after a
                        // first page of 10 items, loadMore(10) asks for items from 10 on.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);
        // One span, vertical orientation, not reversed: a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each known type takes the whole single span; the adapter only returns 0, 1 or 2,
                // so the default -1 is not reached.
                switch (adapter.getItemViewType(position)) {
                    case TYPE_PROGRESS:
                        return 1;
                    case TYPE_ADMOB:
                        return 1;
                    case TYPE_GRID:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        api = ServiceGenerator.createService(SearchAlbumApi.class);
        // The first page is requested at offset 0, and the progress bar shown above stays until
        // that request answers or fails.
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // notifyDataChanged also clears isLoading, so paging is not left blocked by a
                // batch that was in flight before the refresh.
                adapter.notifyDataChanged();
                // Clearing before load(0) makes the fresh first page replace the old results
                // instead of following them.
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                // An earlier empty page may have turned paging off, and this turns it back on.
                adapter.setMoreDataAvailable(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

    }

    private void load(int index) {

        // This also cancels a loadMore in flight; that call's onFailure then returns on isCanceled
        // without touching the list, which onRefresh has already cleared.
        if (pending != null) pending.cancel();
        pending = api.getMovies(searchvalue, index);
        pending.enqueue(new Callback<List<Search_Album_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Album_Model>> call, Response<List<Search_Album_Model>> response) {
                if (response.isSuccessful()) {

                    // The page is appended, so after a refresh the cleared list holds only this
                    // page.
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);

                    // A successful answer that leaves zero items switches to the empty message
                    // instead of the list.
                    if (adapter.getItemCount() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        list_empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        list_empty.setVisibility(View.GONE);
                    }
                } else {

                    // On an HTTP error or failure the progress bar and any refresh indicator are
                    // hidden with a message, and the list is unchanged.
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Search_Album_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<Search_Album_Model>> call, Throwable t) {
                // A cancelled call was replaced by a later load, so the UI is left to that newer
                // request.
                if (call.isCanceled()) return;

                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Search_Album_Avtivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadMore(int index) {
        //add loading progress view
        latestlist.add(new Search_Album_Model("load"));
        // The placeholder has type "load" but no type2, so the adapter renders it as a progress
        // row at the end.
        adapter.notifyItemInserted(latestlist.size() - 1);

        // Unlike load, this does not cancel an earlier call; it only records this one so that a
        // refresh can cancel it.
        pending = api.getMovies( searchvalue,index);
        pending.enqueue(new Callback<List<Search_Album_Model>>() {
            @Override
            public void onResponse(Call<List<Search_Album_Model>> call, Response<List<Search_Album_Model>> response) {
                if (response.isSuccessful()) {
                    //remove progress view
                    latestlist.remove(latestlist.size() - 1);

                    List<Search_Album_Model> result = response.body();
                    // An empty page ends paging: with isMoreDataAvailable false, onBindViewHolder
                    // stops asking until a refresh turns it back on.
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }
                    // This redraws the list and clears isLoading, so the next page can be
                    // requested when the new last row binds.
                    adapter.notifyDataChanged();
                } else {

                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // After removal the size equals the placeholder's old position: with 11 items
                    // and the placeholder at 10, size becomes 10 and row 10 is reported as
                    // removed.
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    // Clearing isLoading lets the next bind of the last row retry the same offset.
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<Search_Album_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });
    }
}
