/*
 * Search screen where the user types a query and picks lyrics, albums or artists, then opens the
 * matching search activity with the trimmed query in the "search" extra. The three checkboxes act
 * as a single choice: checking one unchecks the other two and replaces the search button's click
 * listener with one aimed at that category. The keyboard search action instead reads the boxes
 * directly. Blank or whitespace-only input starts nothing on either path.
 */
package com.fenvario.tamillyrics.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvario.tamillyrics.R;
import com.fenvario.tamillyrics.search.searchalbum.Search_Album_Avtivity;
import com.fenvario.tamillyrics.search.searchartist.Search_Artist_Avtivity;
import com.fenvario.tamillyrics.search.searchlyrics.Search_Lyrics_Avtivity;

public class SearchBox_Activty extends AppCompatActivity {

    private EditText editText;
    private ImageButton search;
    private CheckBox chkLyrics, chkArtists, chkAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbox);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; the navigation arrow below finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle("Search..");

        // The banner ad is requested once, when the screen is created.
        AdView mAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Start loading the ad.
        mAdView.loadAd(adRequestBuilder.build());

        editText = findViewById(R.id.editText);
        search = findViewById(R.id.search);
        chkLyrics = findViewById(R.id.chkLyrics);
        chkAlbums = findViewById(R.id.chkAlbums);
        chkArtists = findViewById(R.id.chkArtists);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The first checked box, tested in
                // the order lyrics, albums, artists, picks the target, and with none checked
                // nothing opens. Returning false reports the action as not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputText = editText.getText().toString().trim();
                    if (!inputText.isEmpty()) {
                        if (chkLyrics.isChecked()) {
                            startActivity(new Intent(SearchBox_Activty.this, Search_Lyrics_Avtivity.class).putExtra("search", inputText));
                        } else if (chkAlbums.isChecked()) {
                            startActivity(new Intent(SearchBox_Activty.this, Search_Album_Avtivity.class).putExtra("search", inputText));
                        } else if (chkArtists.isChecked()) {
                            startActivity(new Intent(SearchBox_Activty.this, Search_Artist_Avtivity.class).putExtra("search", inputText));
                        }

                    }
                }return false;
            }
        });

        // This starting listener opens only the lyrics search, and only while chkLyrics is
        // checked. Checking any box replaces it.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = editText.getText().toString().trim();
                if (chkLyrics.isChecked()) {
                    if (!inputText.isEmpty()) {
                        startActivity(new Intent(SearchBox_Activty.this, Search_Lyrics_Avtivity.class).putExtra("search", inputText));
                    }
                }
            }
        });

        chkLyrics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other two fires their listeners with isChecked false, which do
                // nothing, so the listeners do not call each other in a loop.
                if (isChecked) {
                    chkAlbums.setChecked(false);
                    chkArtists.setChecked(false);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String inputText = editText.getText().toString().trim();
                            if (!inputText.isEmpty()) {
                                startActivity(new Intent(SearchBox_Activty.this, Search_Lyrics_Avtivity.class).putExtra("search", inputText));
                            }
                        }
                    });
                }
            }
        });

        // Same pattern as chkLyrics, but the button then targets the album search.
        chkAlbums.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkLyrics.setChecked(false);
                    chkArtists.setChecked(false);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String inputText = editText.getText().toString().trim();
                            if (!inputText.isEmpty()) {
                                startActivity(new Intent(SearchBox_Activty.this, Search_Album_Avtivity.class).putExtra("search", inputText));
                            }
                        }
                    });
                }
            }
        });

        // Same pattern as chkLyrics, but the button then targets the artist search.
        chkArtists.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkAlbums.setChecked(false);
                    chkLyrics.setChecked(false);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String inputText = editText.getText().toString().trim();
                            if (!inputText.isEmpty()) {
                                startActivity(new Intent(SearchBox_Activty.this, Search_Artist_Avtivity.class).putExtra("search", inputText));
                            }
                        }
                    });
                }
            }
        });

    }
}
