/*
 * Shows one lyricist's header and posts. It reads the id, title, image and year extras sent by
 * Artist_ListAdapter, titles the toolbar, then requests posts for that id. The list works as in
 * Fragment_Artist, with latestlist shared with the adapter, but load is only ever called with
 * offset zero: on creation and on each refresh. pending holds the current request, and load
 * cancels it before starting another; a canceled call's failure is ignored. The adapter's header
 * reads POST_TITLE, POST_IMG and ALBUM_YEAR straight from this activity.
 */
package com.fenvario.tamillyrics.artist_post;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.utils.ArtistPostApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistPost_Activty extends AppCompatActivity {
    /**
     * These values match ArtistPost_ListAdapter's TYPE_MOVIE, TYPE_LOAD and TYPE_HEADER, which the
     * span lookup switches on.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    public final int TYPE_HEADER = 2;

    ArtistPostApi api;
    // The page request in flight; load cancels it, so a refresh drops its answer.
    Call<List<ArtistPost_Model>> pending;
    private ProgressBar progressBar;

    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<ArtistPost_Model> latestlist;
    ArtistPost_ListAdapter adapter;
    static boolean scroll_down;
    Context context;
    String TAG = "MainActivity - ";

    /**
     * The adapter's header holder reads them through its context. Each screen keeps its own
     * lyricist, so a refresh after another lyricist screen was opened still loads this one.
     */
    public String POST_ID,POST_TITLE,POST_IMG,ALBUM_YEAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumdetails);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow simply closes this screen and returns to the list that
                // opened it.
                finish();
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A single banner for the screen, requested once when it is created.
        mAdView.loadAd(adRequest);

        Bundle extras = getIntent().getExtras();
        // Without extras, all four fields stay null and the code below uses them as they are.
        if(extras !=null)
        {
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
        // The adapter must get this activity as its context, because its header holder casts the
        // context to ArtistPost_Activty.
        adapter = new ArtistPost_ListAdapter(this, latestlist);

        recyclerView.setHasFixedSize(true);

        final GridLayoutManager manager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);


        // Each view type the adapter returns takes the single column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case TYPE_GRID:
                    case TYPE_PROGRESS:
                    case TYPE_HEADER:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(ArtistPostApi.class);

        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This clears the adapter's isLoading before the list is emptied and the first
                // page is requested again for this lyricist.
                adapter.notifyDataChanged();
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
            }
        });
        //colors of the Progress View
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    private void load(int offset) {

        if (pending != null) pending.cancel();
        // Each request carries this screen's lyricist id along with the offset.
        pending = api.getMovies(POST_ID,offset);
        pending.enqueue(new Callback<List<ArtistPost_Model>>() {
            @Override
            public void onResponse(Call<List<ArtistPost_Model>> call, Response<List<ArtistPost_Model>> response) {
                if (response.isSuccessful()) {
                    // The header row is not in this list; the adapter adds it on top, so the posts
                    // appear below it.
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
                    Toast.makeText(ArtistPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ArtistPost_Model>> call, Throwable t) {
                // A call cancelled by a refresh returns here without a toast or any view change.
                if (call.isCanceled()) return;
                Log.e(TAG, " Response Error "  + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArtistPost_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
