/*
 * Lists the posts for the title passed in the launching intent, paging them from
 * AtoZPostApi.getMovies with that title and the count of items already held. onCreate reads the
 * extras into static fields, sets up the toolbar, builds the adapter over latestlist in a
 * one-column grid, then calls load(0). A swipe refresh clears the list and loads offset 0 again.
 * When the adapter binds its last row, loadMore appends a progress placeholder, fetches the next
 * offset, then swaps the placeholder for the page or drops it on error.
 */
package com.fenvario.tamillyrics.atozpost;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.AtoZPostApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AtoZPost_Activty extends AppCompatActivity {


    Context context;
    RecyclerView recyclerView;
    AtoZPostApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<AtoZPost_Model>> pending;
    AtoZPost_ListAdapter adapter;

    /**
     * Holds the real posts plus, during a next-page fetch, one trailing placeholder; every change
     * is followed by an adapter notification.
     */
    List<AtoZPost_Model> latestlist;
    String TAG = "MainActivity - ";
    SwipeRefreshLayout mSwipeRefreshLayout;
    static boolean scroll_down;
    /**
     * These values, 0, 1 and 2, equal the adapter's TYPE_MOVIE, TYPE_LOAD and TYPE_ADS.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_ADMOB = 2;
    private ProgressBar progressBar;

    /**
     * These fields are static, so they keep the values of the last instance whose intent had
     * extras, or stay null if none had.
     */
    public static String POST_ID;
    public static String POST_TITLE;
    public static String POST_IMG;
    public static String ALBUM_YEAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atozdetails);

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

        Bundle bundle = getIntent().getExtras();
        // Without extras, the fields are left as they were, and the title and every request use
        // those values.
        if (bundle != null) {
            POST_ID = bundle.getString("POST_ID");
            POST_TITLE = bundle.getString("POST_TITLE");
            POST_IMG = bundle.getString("POST_IMG");
            ALBUM_YEAR = bundle.getString("ALBUM_YEAR");
        }

        // POST_TITLE both titles the toolbar and is sent with every page request.
        getSupportActionBar().setTitle(POST_TITLE);

        recyclerView = findViewById(R.id.recycler_view);

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        latestlist = new ArrayList<>();
        adapter = new AtoZPost_ListAdapter(this, latestlist);

        adapter.setLoadMoreListener(new AtoZPost_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // AtoZPost_ListAdapter calls onLoadMore from onBindViewHolder. Posting moves
                // loadMore out of that bind, since RecyclerView rejects notifyItemInserted during
                // a layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is taken before the placeholder is added, so 20 held posts
                        // request offset 20, and the placeholder takes position 20.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getItemViewType returns only 0, 1 or 2, so each row spans the single column and
                // the default is never reached.
                switch (adapter.getItemViewType(position)) {
                    case TYPE_GRID:
                        return 1;
                    case TYPE_PROGRESS:
                        return 1;
                    case TYPE_ADMOB:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(AtoZPostApi.class);
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // notifyDataChanged clears the adapter's isLoading, so paging can start again once
                // the first refreshed page is bound; setMoreDataAvailable(true) undoes an earlier
                // empty page.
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
     * Adds one page. Any response or failure hides the first-load spinner and ends a swipe
     * refresh; an error or failure also says so.
     */
    private void load(int index) {

        // The cancelled call's onFailure returns early, so a page that was in flight before a
        // refresh cannot add to or remove from the cleared list.
        if (pending != null) pending.cancel();
        pending = api.getMovies(POST_TITLE,index);
        pending.enqueue(new Callback<List<AtoZPost_Model>>() {
            @Override
            public void onResponse(Call<List<AtoZPost_Model>> call, Response<List<AtoZPost_Model>> response) {
                if (response.isSuccessful()) {
                    // The page is appended: the list is empty both on first load and after a
                    // refresh clears it.
                    latestlist.addAll(response.body());
                    // This also resets isLoading in the adapter, re-arming the load-more check.
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AtoZPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<AtoZPost_Model>> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AtoZPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadMore(int index) {

        // placeholder item shown as a progress row while the next page loads
        latestlist.add(new AtoZPost_Model("load"));
        adapter.notifyItemInserted(latestlist.size() - 1);

        // pending is replaced without a cancel; only a later load cancels this call.
        pending = api.getMovies(POST_TITLE,index);
        pending.enqueue(new Callback<List<AtoZPost_Model>>() {
            @Override
            public void onResponse(Call<List<AtoZPost_Model>> call, Response<List<AtoZPost_Model>> response) {
                if (response.isSuccessful()) {

                    // The placeholder is the last item, so it is removed first, keeping the new
                    // page contiguous with the old rows.
                    latestlist.remove(latestlist.size() - 1);

                    List<AtoZPost_Model> result = response.body();

                    // After an empty page, isMoreDataAvailable is false, and onBindViewHolder
                    // stops asking for more until a refresh.
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {
                        adapter.setMoreDataAvailable(false);
                    }

                    // notifyDataChanged redraws everything and clears isLoading, so binding the
                    // new last row can fetch the following page.
                    adapter.notifyDataChanged();

                } else {
                    Log.e(TAG, " Load More Response Error " + String.valueOf(response.code()));
                    // After the removal, size equals the placeholder's former position: 21 items
                    // shrink to 20, and position 20 is reported removed.
                    latestlist.remove(latestlist.size() - 1);
                    adapter.notifyItemRemoved(latestlist.size());
                    // No notifyDataChanged runs on failure, so the flag is reset directly; a later
                    // bind of the last row can retry this offset.
                    adapter.isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<List<AtoZPost_Model>> call, Throwable t) {
                // Only load cancels, and a refresh has already cleared the list by then, so
                // removing the last item would drop a real post.
                if (call.isCanceled()) return;
                Log.e(TAG, " Load More Response Error " + t.getMessage());
                latestlist.remove(latestlist.size() - 1);
                adapter.notifyItemRemoved(latestlist.size());
                adapter.isLoading = false;
            }
        });
    }

}
