package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.fenvario.tamillyrics.Favorite.FavouritePost_Activity;
import com.fenvario.tamillyrics.album.Fragment_Album;
import com.fenvario.tamillyrics.search.SearchBox_Activty;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt by open for every test, so menu clicks and page changes in one test do not carry
     * over to another.
     */
    MainActivity activity;

    @Before
    public void open() {
        ApiStandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fourTabsAndTheMoviesSortMenuReordersAlbums() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("Lyrics", "Movies", "Lyricist", "A-Z"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        final RecyclerView albums = ApiStandIn.fragment(activity, Fragment_Album.class).findViewById(R.id.recycler_view);
        // by year, newest first (the rows that fit on the screen)
        final List<String> byYear = Arrays.asList("Idhaya Osai", "Nila Kaatru", "Kaalai Megam", "Vaanam Paadum");
        waitFor(() -> rowTexts(albums, R.id.imagetitle).equals(byYear));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The test waits for the sort item first, since performIdentifierAction has nothing to run
        // while the menu lacks it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.sortbyascend) != null);
        toolbar.getMenu().performIdentifierAction(R.id.sortbyascend, 0);
        final List<String> byTitle = Arrays.asList("Idhaya Osai", "Kaalai Megam", "Nila Kaatru", "Pon Maalai");
        waitFor(() -> rowTexts(albums, R.id.imagetitle).equals(byTitle));
    }

    @Test
    public void menuOpensSearchFavouritesAndRequest() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        // Starts are read from the application's shadow, where Robolectric records activity starts
        // made from any context in the app.
        Application app = RuntimeEnvironment.getApplication();
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchBox_Activty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_favourite, 0);
        assertEquals(FavouritePost_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_request, 0);
        assertEquals(RequestLyrics_Activty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
