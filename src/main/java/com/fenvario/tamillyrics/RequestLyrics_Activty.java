/*
 * Form screen that sends a lyrics request to the server as a GET with query parameters. onCreate
 * sets up the toolbar, a banner ad, the four input fields and a progress dialog. The submit
 * handler checks and encodes the fields, shows the dialog and calls requestlyrics. requestlyrics
 * enqueues an OkHttp call. Its callbacks run off the main thread, dismiss the dialog and post a
 * toast through runOnUiThread. Only the song name is required; the other three fields fall back to
 * placeholders.
 */
package com.fenvario.tamillyrics;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestLyrics_Activty extends AppCompatActivity {
    private EditText nameeditText, emaileditText, movienameeditText, songnameeditText;
    private Button submitbutton;
    /**
     * Taken from BuildConfig, so it follows the api.url system property when that is set.
     */
    private String REQUESTAPI = BuildConfig.REQUESTAPI;
    ProgressDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_requestlyrics);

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
        getSupportActionBar().setTitle("Request Lyrics");


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        nameeditText = findViewById(R.id.nameeditText);
        emaileditText = findViewById(R.id.emaileditText);
        movienameeditText = findViewById(R.id.movienameeditText);
        songnameeditText = findViewById(R.id.songnameeditText);
        submitbutton = findViewById(R.id.submitbutton);

        // Created once and reused for every submit.
        progressdialog = new ProgressDialog(RequestLyrics_Activty.this);
        progressdialog.setMessage("Please Wait....");

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email, movie_name, song_Name, name;

                String nameValue = nameeditText.getText().toString();
                String emailValue = emaileditText.getText().toString();
                String movie_nameValue = movienameeditText.getText().toString();
                String song_NameValue = songnameeditText.getText().toString();

                // An optional field that is empty or holds the literal text "null" gets a
                // placeholder. Otherwise the value is URL-encoded, so "Kannana Kanne" becomes
                // "Kannana%20Kanne" and "&" becomes "%26".
                if (nameValue != null && !nameValue.isEmpty() && !nameValue.equals("null")) {
                    name = Uri.encode(nameValue);
                } else name = "No Name";

                if (emailValue != null && !emailValue.isEmpty() && !emailValue.equals("null")) {
                    email = Uri.encode(emailValue);
                } else email = "No email";

                if (movie_nameValue != null && !movie_nameValue.isEmpty() && !movie_nameValue.equals("null")) {
                    movie_name = Uri.encode(movie_nameValue);
                } else movie_name = "No movie";

                // The song name has no placeholder: if it is empty, the toast appears and the
                // handler returns before the dialog or any request.
                if (song_NameValue != null && !song_NameValue.isEmpty() && !song_NameValue.equals("null")) {
                    song_Name = Uri.encode(song_NameValue);
                } else {
                    Toast.makeText(RequestLyrics_Activty.this, "Must Enter Song Name", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is shown before the call starts so it covers the wait. The callback
                // dismisses it.
                progressdialog.show();

                try {
                    requestlyrics(REQUESTAPI + "?name=" + name + "&email=" + email + "&moviename=" + movie_name + "&songname=" + song_Name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestlyrics(String url) throws IOException {
        // A fresh client is built for each request.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once and runs the call in the background. That is why the UI updates
        // inside the callbacks go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                progressdialog.dismiss();
                RequestLyrics_Activty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RequestLyrics_Activty.this, "Request Not Sent, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and thrown away. Only a success status is reported as a sent
                // request.
                response.body().string();
                if (!response.isSuccessful()) {
                    // A non-success status goes through the same path as a network error, so an
                    // HTTP 500 shows the retry toast too.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressdialog.dismiss();

                RequestLyrics_Activty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RequestLyrics_Activty.this, "Your Request Sent Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
