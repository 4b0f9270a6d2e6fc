package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.tamillyrics.lyrics.Fragment_Lyrics;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine (not a test): Robolectric hosts MainActivity against the API
 * stand-in on a free local port, and what the screen shows is printed.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("API stand-in at " + ApiStandIn.start().url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append("[").append(tabs.getTabAt(i).getText()).append("] ");
        System.out.println(activity.getSupportActionBar().getTitle() + "  tabs: " + titles);
        final RecyclerView list = ApiStandIn.fragment(activity, Fragment_Lyrics.class).findViewById(R.id.recycler_view);
        // Rows are printed once at least one title is laid out. Only the children currently on
        // screen are printed, not every item the adapter holds.
        waitFor(() -> !rowTexts(list, R.id.imagetitle).isEmpty());
        int[] ids = {R.id.imagetitle, R.id.artist_name, R.id.album_name, R.id.post_views, R.id.post_date};
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            for (int id : ids) row.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(" | ");
            System.out.println(row);
        }
    }
}
