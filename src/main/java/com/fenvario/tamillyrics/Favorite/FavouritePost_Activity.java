/*
 * Shows the favourite posts kept on the device as a single-column list, read from the
 * PHONE_CONTACTS table with the newest first. onCreate finds the views and sets up the toolbar
 * back arrow. It also wires a floating button that opens the search screen and builds the adapter,
 * then calls load once. load turns each cursor row into a FavouritePost_Model and appends it to
 * latestlist, the same list the adapter was constructed with. It then hides the spinner and picks
 * between the list and the empty-state text. Pulling to refresh clears that shared list and runs
 * load again.
 */
package com.fenvario.tamillyrics.Favorite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.search.SearchBox_Activty;
import com.fenvario.tamillyrics.utils.FavouriteVideoApi;
import com.fenvario.tamillyrics.utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

public class FavouritePost_Activity extends AppCompatActivity {
    Context context;
    FavouritePost_ListAdapter adapter;
    List<FavouritePost_Model> latestlist;
    /**
     * View-type codes compared against adapter.getItemViewType in the span lookup below, so they
     * must match the values the adapter returns.
     */
    public final int TYPE_GRID = 0;
    public final int TYPE_PROGRESS = 1;
    private ProgressBar progressBar;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView list_empty;
    FavouriteVideoApi api;
    SqlHandler sqlHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        context = this;
        recyclerView = findViewById(R.id.recycler_view);
        list_empty = findViewById(R.id.list_empty);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        // The spinner is visible from the start and is hidden only at the end of load.
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favourites");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before load runs further down, because load reads every row through this
        // handler.
        sqlHandler = new SqlHandler(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FavouritePost_Activity.this, SearchBox_Activty.class);
                startActivity(intent);
            }
        });

        // The adapter receives this list object itself, so rows that load appends and the clear
        // done on refresh act on what the adapter was given.
        latestlist = new ArrayList<>();
        adapter = new FavouritePost_ListAdapter(this, latestlist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A span count of 1 gives one column, and both known view types take that full single
        // span.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case TYPE_PROGRESS:
                    case TYPE_GRID:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setAdapter(adapter);
        api = ServiceGenerator.createService(FavouriteVideoApi.class);
        load(0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.notifyDataChanged();
                // load only appends, so without this clear a refresh would repeat every row; three
                // saved favourites would show as six.
                latestlist.clear();
                mSwipeRefreshLayout.setRefreshing(true);
                load(0);
                adapter.setMoreDataAvailable(true);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
    }


    private void load(int indexPage) {
        // slno is the autoincrement key in SqlDbHelper's schema, so descending order puts the
        // latest insert first; keys 1, 2, 3 are listed as 3, 2, 1.
        String SelectQuery = "SELECT * FROM PHONE_CONTACTS ORDER BY slno DESC ";
        Cursor cursor = sqlHandler.selectQuery(SelectQuery);
        // A null cursor, zero rows or a failed move skips the loop entirely, leaving the list as
        // it was so the empty-state check below can show the message.
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                FavouritePost_Model favourite = new FavouritePost_Model();
                // Columns are looked up by name and every value is read as a string, including the
                // integer slno.
                favourite.setSlno(cursor.getString(cursor.getColumnIndex("slno")));
                favourite.setPost_id(cursor.getString(cursor.getColumnIndex("post_id")));
                favourite.setPost_title(cursor.getString(cursor.getColumnIndex("post_title")));
                favourite.setPost_img(cursor.getString(cursor.getColumnIndex("post_img")));
                favourite.setPost_views(cursor.getString(cursor.getColumnIndex("post_views")));
                favourite.setPost_date(cursor.getString(cursor.getColumnIndex("post_date")));
                favourite.setArtist_name(cursor.getString(cursor.getColumnIndex("artist_name")));
                favourite.setAlbum_name(cursor.getString(cursor.getColumnIndex("album_name")));
                favourite.setType(cursor.getString(cursor.getColumnIndex("type")));
                latestlist.add(favourite);
                adapter.notifyDataChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            } while (cursor.moveToNext());
        }
        cursor.close();
        mSwipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // The empty state is chosen from the adapter's count, so an adapter that reports no items
        // hides the list and shows list_empty.
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            list_empty.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            list_empty.setVisibility(View.GONE);
        }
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
