/*
 * Shows the songs of one album. onCreate reads the album's id, title, image and year from the
 * intent extras, then sets up the toolbar, a banner ad and a one-column list, and calls load(0).
 * load asks the AlbumPostApi service for the album's songs and appends the reply to latestlist.
 * The adapter renders that same list object, so every change to it must be followed by
 * adapter.notifyDataChanged(). A pull to refresh empties the list and loads again, and because
 * load cancels the earlier call first, only the newest reply reaches the list.
 */
package com.fenvario.tamillyrics.album_post;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.AlbumPostApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumPost_Activty extends AppCompatActivity {

    /**
     * These values match the adapter's view types (song row 0, progress row 1, header 2), and the
     * span-size lookup below compares against them.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_HEADER = 2;
    static boolean scroll_down = false;
    Context context;
    AlbumPostApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<AlbumPost_Model>> pending;
    List<AlbumPost_Model> latestlist;
    /**
     * The adapter's header reads them through its context. Each screen keeps its own album, so a
     * refresh after another album screen was opened still loads this one.
     */
    public String POST_ID, POST_TITLE, POST_IMG, ALBUM_YEAR;
    RecyclerView recyclerView;
    AlbumPost_ListAdapter adapter;
    String TAG = "MainActivity - ";
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumdetails);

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


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // When an extra is absent, or there are no extras at all, the matching field stays null,
        // and the title, the header and the request are then given null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            POST_ID = extras.getString("POST_ID");
            POST_TITLE = extras.getString("POST_TITLE");
            POST_IMG = extras.getString("POST_IMG");
            ALBUM_YEAR = extras.getString("ALBUM_YEAR");

        }
        getSupportActionBar().setTitle(POST_TITLE);

        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        latestlist = new ArrayList<>();
        adapter = new AlbumPost_ListAdapter(this, latestlist);
        recyclerView.setHasFixedSize(true);

        // With a span count of one, each row fills the full width of the list.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // For view types 0, 1 and 2 the lookup returns 1, which is the single span, so every row
        // the adapter produces takes the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final boolean isHeaderOrFooter = adapter.getItemViewType(position) == TYPE_GRID || adapter.getItemViewType(position) == TYPE_PROGRESS || adapter.getItemViewType(position) == TYPE_HEADER;
                return isHeaderOrFooter ? 1 : -1;
            }
        });

        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(AlbumPostApi.class);
        load(0);



        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.notifyDataChanged();
                // The list is cleared in place instead of being replaced, because the adapter
                // keeps a reference to this exact object. It stays empty until the new reply fills
                // it from page 0.
                latestlist.clear();
                // Set here so the load callback, on success or failure, is the one that stops it.
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

    }


    /**
     * Fetches one index of songs for POST_ID asynchronously and appends them. Any response or
     * failure hides the progress bar and stops the refresh spinner; errors and failures also say
     * so.
     */
    private void load(int index) {

        // Cancelling first stops a stale reply from adding rows. Retrofit reports the cancel
        // through onFailure, which returns early because call.isCanceled() is true, so the spinner
        // and the progress bar are left for the new call to stop.
        if (pending != null) pending.cancel();
        pending = api.getMovies(POST_ID, index);
        pending.enqueue(new Callback<List<AlbumPost_Model>>() {
                    @Override
                    public void onResponse(Call<List<AlbumPost_Model>> call, Response<List<AlbumPost_Model>> response) {
                        if (response.isSuccessful()) {
                            // The reply is appended, not swapped in, so a refresh depends on the
                            // clear done first. For example, with 10 songs a refresh drops the
                            // list to 0, then a reply of 10 gives 10 song rows plus the header,
                            // not 20.
                            latestlist.addAll(response.body());
                            adapter.notifyDataChanged();
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // A non-2xx HTTP reply comes here rather than to onFailure. The status
                            // code is logged, and the user sees the load_error message.
                            Log.e(TAG, " Response Error " + String.valueOf(response.code()));
                            mSwipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(AlbumPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AlbumPost_Model>> call, Throwable t) {
                        if (call.isCanceled()) return;
                        Log.e(TAG, " Response Error " + t.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AlbumPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
