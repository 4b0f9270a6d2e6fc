/*
 * Shows one lyrics post. The intent extras fill the header views, and a view-count ping is sent.
 * The lyrics body is then fetched as JSON through Volley, English on open and Tamil or English on
 * the buttons, and its HTML is rendered in the WebView. The same response also supplies the artist
 * and album ids, images and year that the two name links pass on. A favourite toggle adds or
 * deletes a SQLite row keyed by POST_ID and swaps the star icon. The screen is kept on between
 * onResume and onPause, and the shared request queue is stopped in onDestroy.
 */
package com.fenvario.tamillyrics.lyrics;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.fenvario.tamillyrics.BuildConfig;
import com.fenvario.tamillyrics.Favorite.SqlDbHelper;
import com.fenvario.tamillyrics.Favorite.SqlHandler;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LyricsDetail_Activty extends AppCompatActivity {
    ImageView img_thumbnail, favarite;
    private TextView imagetitle;
    private TextView artist_name;
    private TextView album_name;
    private TextView post_views;
    private RelativeTimeTextView post_date;
    private WebView webview;
    private ProgressBar progressBar;
    private Button btn_tamil;
    private Button btn_english;

    /**
     * POST_ID through ALBUM_NAME, except POST_CONTENT, come from the intent extras. POST_CONTENT,
     * ARTIST_ID, ALBUM_ID, ARTIST_IMG, ALBUM_IMG and ALBUM_YEAR are set only when a detail
     * response is parsed, so they stay null until then.
     */
    String POST_ID;
    String POST_TITLE;
    String POST_CONTENT;
    String POST_IMG;
    String POST_VIEWS;
    String ARTIST_ID;
    String ALBUM_ID;
    String POST_DATE;
    String ARTIST_NAME;
    String ALBUM_NAME;
    String ARTIST_IMG;
    String ALBUM_IMG;
    String ALBUM_YEAR;
    /**
     * These are URL prefixes from the build config, and POST_ID is appended as is. For post id 42
     * the request goes to the prefix followed directly by "42", so each prefix must end where the
     * id belongs.
     */
    private String GET_LYRICSDETAILSENG = BuildConfig.GET_LYRICSDETAILSENG;
    private String GET_LYRICSDETAILSTAMIL = BuildConfig.GET_LYRICSDETAILSTAMIL;
    private String ADDVIEWS = BuildConfig.ADDVIEWS;
    //Favarite
    SqlHandler sqlHandler;
    /**
     * Both language tasks share this queue, so one task's cancelAll by tag reaches a request
     * queued by the other.
     */
    RequestQueue requestQueue;
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
    /**
     * Enqueueing hands the GET to OkHttp's dispatcher thread, so this returns before the server
     * answers. Nothing reads the reply and failures are dropped, so the ping never affects the
     * screen. A new client is built on each call.
     */
    public static void addpostview(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and closes it, and the text is thrown away.
                response.body().string();
            }
            @Override
            public void onFailure(final Call call, IOException e)
            {
            }
        });
    }

    // Quotes a value as an SQL string literal
    private static String sqlValue(String value) {
        // sqlEscapeString doubles inner single quotes and wraps the value in them, so O'Neil
        // becomes 'O''Neil'. String.valueOf makes a null field the quoted text 'null', not SQL
        // NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyricsdetails);

        img_thumbnail = findViewById(R.id.img_thumbnail);
        favarite = findViewById(R.id.favarite);
        imagetitle = findViewById(R.id.imagetitle);
        artist_name = findViewById(R.id.artist_name);
        album_name = findViewById(R.id.album_name);
        post_views = findViewById(R.id.post_views);
        post_date = findViewById(R.id.post_date);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        btn_tamil = findViewById(R.id.btn_tamil);
        btn_english = findViewById(R.id.btn_english);
        progressBar.setVisibility(View.VISIBLE);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //For TollBar Back Button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Without extras every field stays null, and Long.parseLong(null) below then throws
        // NumberFormatException before the favourite setup runs.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            POST_ID = b.getString("POST_ID");
            POST_TITLE = b.getString("POST_TITLE");
            POST_IMG = b.getString("POST_IMG");
            POST_VIEWS = b.getString("POST_VIEWS");
            POST_DATE = b.getString("POST_DATE");
            ARTIST_NAME = b.getString("ARTIST_NAME");
            ALBUM_NAME = b.getString("ALBUM_NAME");
        }
        getSupportActionBar().setTitle(POST_TITLE);
        try {
            // The ping is sent once per onCreate, before any lyrics are fetched.
            addpostview(ADDVIEWS + POST_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // English is the language loaded on open. The same task class runs again when the English
        // button is tapped.
        PrefetchDataEnlish preFetchData = new PrefetchDataEnlish();
        preFetchData.execute();
        imagetitle.setText(fromHtml(POST_TITLE));
        artist_name.setText(fromHtml("<font color=#353535>Lyricist : </font> <font color=#0000EE>" + ARTIST_NAME + "</font>"));
        album_name.setText(fromHtml("<font color=#353535>Movie : </font> <font color=#0000EE>" + ALBUM_NAME + "</font>"));
        post_views.setText("Views : " + POST_VIEWS);
        // POST_DATE holds seconds since the epoch, and the view takes milliseconds. For example
        // "1500000000" becomes 1500000000000.
        post_date.setReferenceTime(Long.parseLong(POST_DATE) * 1000);
        Glide.with(this).load(POST_IMG).into(img_thumbnail);

        sqlHandler = new SqlHandler(this);

        // The filled icon means a row with this post id exists. The outline icon means none does.
        String selectQuery = "SELECT * FROM " + SqlDbHelper.DATABASE_TABLE + " WHERE " + SqlDbHelper.COLUMN2 + " =" + sqlValue(POST_ID);
        Cursor cursor = sqlHandler.selectQuery(selectQuery);
        if (cursor.getCount() > 0)
        {
            favarite.setImageResource(R.drawable.ic_favarite2);
        }
        else
        {
            favarite.setImageResource(R.drawable.ic_favarite);
        }
        cursor.close();

        favarite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs again on every tap, so the add-or-remove choice follows the
                // database rather than the icon on screen.
                String selectQuery = "SELECT * FROM " + SqlDbHelper.DATABASE_TABLE + " WHERE " + SqlDbHelper.COLUMN2 + " =" + sqlValue(POST_ID);
                Cursor cursor = sqlHandler.selectQuery(selectQuery);
                if (cursor.getCount() > 0) {
                    Snackbar.make(v, getString(R.string.remove_favr), Snackbar.LENGTH_LONG).show();
                    // Every row with this post id is deleted, so duplicate rows are removed
                    // together.
                    String deleteQuery = "DELETE FROM " + SqlDbHelper.DATABASE_TABLE + " WHERE " + SqlDbHelper.COLUMN2 + " =" + sqlValue(POST_ID) + " ";
                    sqlHandler.executeQuery(deleteQuery);
                    favarite.setImageResource(R.drawable.ic_favarite);
                } else {
                    Snackbar.make(v, getString(R.string.add_favr), Snackbar.LENGTH_LONG).show();
                    // This insert names the table and columns literally, while the select and
                    // delete use SqlDbHelper.DATABASE_TABLE and COLUMN2. The toggle only
                    // round-trips if those name this same table and its post_id column. Each row
                    // is stored with type 'movie'.
                    String insertQuery = "INSERT INTO PHONE_CONTACTS(post_id,post_title,post_img,post_views,post_date,artist_name,album_name,type) values " + "(" + sqlValue(POST_ID) + "," + sqlValue(POST_TITLE) + "," + sqlValue(POST_IMG) + "," + sqlValue(POST_VIEWS) + "," + sqlValue(POST_DATE) + "," + sqlValue(ARTIST_NAME) + "," + sqlValue(ALBUM_NAME) + "," + "'movie'" + ")";
                    sqlHandler.executeQuery(insertQuery);
                    favarite.setImageResource(R.drawable.ic_favarite2);
                }
                cursor.close();
            }
        });
        album_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LyricsDetail_Activty.this, AlbumPost_Activty.class);
                // ALBUM_ID, ALBUM_IMG and ALBUM_YEAR are still null if no detail response has been
                // parsed yet, so a tap that early sends null extras.
                intent.putExtra("POST_ID", ALBUM_ID);
                intent.putExtra("POST_TITLE", ALBUM_NAME);
                intent.putExtra("POST_IMG", ALBUM_IMG);
                intent.putExtra("ALBUM_YEAR", ALBUM_YEAR);
                startActivity(intent);
            }
        });
        artist_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LyricsDetail_Activty.this, ArtistPost_Activty.class);
                // The artist screen gets the album year under the key ALBUM_YEAR. Its id and image
                // are null until a detail response has been parsed.
                intent.putExtra("POST_ID", ARTIST_ID);
                intent.putExtra("POST_TITLE", ARTIST_NAME);
                intent.putExtra("POST_IMG", ARTIST_IMG);
                intent.putExtra("ALBUM_YEAR", ALBUM_YEAR);
                startActivity(intent);
            }
        });

        // Each tap starts a new fetch. The web view stays hidden and the progress bar visible
        // until a response is parsed; a failed request hides the progress bar and says so.
        btn_tamil.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The web view is hidden first, so the previous language is not shown while the
                // new one loads.
                webview.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                btn_tamil.setBackgroundColor(ContextCompat.getColor(LyricsDetail_Activty.this, R.color.white));
                btn_english.setBackgroundColor(ContextCompat.getColor(LyricsDetail_Activty.this, R.color.owhite));
                PrefetchDataTamil preFetchData = new PrefetchDataTamil();
                preFetchData.execute();
            }
        });
        btn_english.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                webview.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                btn_english.setBackgroundColor(ContextCompat.getColor(LyricsDetail_Activty.this, R.color.white));
                btn_tamil.setBackgroundColor(ContextCompat.getColor(LyricsDetail_Activty.this, R.color.owhite));
                PrefetchDataEnlish preFetchData = new PrefetchDataEnlish();
                preFetchData.execute();
            }
        });
    }

    /**
     * doInBackground only builds and queues a Volley request. Volley delivers the listeners on the
     * main thread, so they can update views. The first run creates requestQueue, and each run
     * cancels the request of an earlier one, so only the language chosen last is shown.
     */
    private class PrefetchDataTamil extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The queue is created lazily on the worker thread. execute() runs AsyncTasks one at a
            // time on the serial executor, so two tasks cannot both find requestQueue null at
            // once.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(LyricsDetail_Activty.this);
            // The activity is the tag set on each request below. This call drops the request still
            // pending from an earlier tap, and Volley then delivers neither of its listeners.
            requestQueue.cancelAll(LyricsDetail_Activty.this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (com.android.volley.Request.Method.GET, GET_LYRICSDETAILSTAMIL+POST_ID, null, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                    // getString throws JSONException when a key is missing. The
                                    // catch below only prints it, so the progress bar stays up and
                                    // the web view stays hidden, while the fields read before the
                                    // missing key keep their new values.
                                    POST_CONTENT = response.getString("post_content");
                                    ARTIST_ID = response.getString("artist_id");
                                    ALBUM_ID = response.getString("album_id");
                                    ARTIST_IMG = response.getString("artist_img");
                                    ALBUM_IMG = response.getString("album_img");
                                    ALBUM_YEAR = response.getString("album_year");
                                    webview.setVisibility(View.VISIBLE);
                                    WebSettings settings = webview.getSettings();
                                    // The size 14 is replaced after the load call by 24 or 16,
                                    // chosen by the isTablet resource for the current
                                    // configuration.
                                    settings.setDefaultFontSize(14);
                                    settings.setJavaScriptEnabled(true);
                                    // Images from network URLs are blocked, while automatic
                                    // loading stays on for images from local sources such as the
                                    // assets folder.
                                    settings.setBlockNetworkImage(true);
                                    settings.setLoadsImagesAutomatically(true);
                                    settings.setGeolocationEnabled(false);
                                    settings.setNeedInitialFocus(false);
                                    settings.setSaveFormData(false);
                                    webview.loadDataWithBaseURL("file:///android_asset/.", POST_CONTENT, "text/html", "UTF-8", "");
                                    if (getResources().getBoolean(R.bool.isTablet))
                                    {
                                        settings.setDefaultFontSize(24);
                                    }
                                    else
                                    {
                                        settings.setDefaultFontSize(16);
                                    }

                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error listener hides the progress bar but keeps the web view
                            // hidden, so no stale lyrics stay visible.
                            Log.e("Volley", "Error");
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LyricsDetail_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    });
            // This tag must be the same object that cancelAll uses above, or a later tap could not
            // cancel this request.
            jsonObjectRequest.setTag(LyricsDetail_Activty.this);
            requestQueue.add(jsonObjectRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs the same steps as PrefetchDataTamil against the English endpoint. It shares
     * requestQueue and the activity tag with it, so a request from either language cancels one
     * still pending from the other.
     */
    private class PrefetchDataEnlish extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // On a fresh screen this is normally the first task, so it is usually the one that
            // creates the queue.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(LyricsDetail_Activty.this);
            requestQueue.cancelAll(LyricsDetail_Activty.this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (com.android.volley.Request.Method.GET, GET_LYRICSDETAILSENG+POST_ID, null, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                POST_CONTENT = response.getString("post_content");
                                ARTIST_ID = response.getString("artist_id");
                                ALBUM_ID = response.getString("album_id");
                                ARTIST_IMG = response.getString("artist_img");
                                ALBUM_IMG = response.getString("album_img");
                                ALBUM_YEAR = response.getString("album_year");
                                webview.setVisibility(View.VISIBLE);
                                WebSettings settings = webview.getSettings();
                                settings.setDefaultFontSize(14);
                                settings.setJavaScriptEnabled(true);
                                settings.setBlockNetworkImage(true);
                                settings.setLoadsImagesAutomatically(true);
                                settings.setGeolocationEnabled(false);
                                settings.setNeedInitialFocus(false);
                                settings.setSaveFormData(false);
                                // The base URL makes relative references in the lyrics HTML load
                                // from the app's assets.
                                webview.loadDataWithBaseURL("file:///android_asset/.", POST_CONTENT, "text/html", "UTF-8", "");
                                if (getResources().getBoolean(R.bool.isTablet))
                                {
                                    settings.setDefaultFontSize(24);
                                }
                                else
                                {
                                    settings.setDefaultFontSize(16);
                                }
                                // The progress bar is hidden only when every key was read. A
                                // missing key leaves it visible.
                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Volley", "Error");
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LyricsDetail_Activty.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    });
            jsonObjectRequest.setTag(LyricsDetail_Activty.this);
            requestQueue.add(jsonObjectRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while the lyrics are being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here keeps the screen-on hold limited to the time the activity is in
        // the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue's threads would otherwise outlive the screen.
        if (requestQueue != null) requestQueue.stop();
    }
}
