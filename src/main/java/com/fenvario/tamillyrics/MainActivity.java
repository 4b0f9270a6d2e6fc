/*
 * Sets up the start screen. A toolbar serves as the action bar, a ViewPager's adapter serves four
 * fragments from a fixed array, and a TabLayout is tied to that pager so each tab shows the title
 * at the same index. The options menu starts the search, favourites or request screen by item id
 * and passes any other item to the superclass.
 */
package com.fenvario.tamillyrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvario.tamillyrics.Favorite.FavouritePost_Activity;
import com.fenvario.tamillyrics.album.Fragment_Album;
import com.fenvario.tamillyrics.artist.Fragment_Artist;
import com.fenvario.tamillyrics.atoz.Fragment_AtoZ;
import com.fenvario.tamillyrics.lyrics.Fragment_Lyrics;
import com.fenvario.tamillyrics.search.SearchBox_Activty;

/**
 * Start screen: the four lists in tabs, and a menu to search, favourites and the request form.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // fragments and titles are parallel arrays: index 0 is the lyrics list titled "Lyrics" and
        // index 3 the letter list titled "A-Z". A new tab must be added to both arrays, because
        // getCount reads only fragments.length.
        final Fragment[] fragments = {new Fragment_Lyrics(), new Fragment_Album(), new Fragment_Artist(), new Fragment_AtoZ()};
        final String[] titles = {"Lyrics", "Movies", "Lyricist", "A-Z"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page's fragment reaches
        // the resumed state, and the other pages stop at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per page from getPageTitle, so it has to run after the
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchBox_Activty.class));
                return true;
            case R.id.action_favourite:
                startActivity(new Intent(this, FavouritePost_Activity.class));
                return true;
            case R.id.action_request:
                startActivity(new Intent(this, RequestLyrics_Activty.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
