/*
 * Robolectric tests of MainActivity's four tabs against the server that ApiStandIn starts before
 * each test. They cover paging of the lyrics and letter lists until a short or empty page, refresh
 * by pull, and the extras each row click sends. They also check that a list still binds rows after
 * another start screen is destroyed. Finally, every tab must end its spinners on failure and keep
 * its page sizes whole across pulls and failed pages.
 */
package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.tamillyrics.album.Fragment_Album;
import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;
import com.fenvario.tamillyrics.artist.Fragment_Artist;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;
import com.fenvario.tamillyrics.atoz.Fragment_AtoZ;
import com.fenvario.tamillyrics.atozpost.AtoZPost_Activty;
import com.fenvario.tamillyrics.lyrics.Fragment_Lyrics;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    MainActivity activity;

    @Before
    public void open() {
        ApiStandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selects the tab by index and returns the RecyclerView from that fragment's view.
     * ApiStandIn.fragment throws if no fragment of that class is attached.
     */
    RecyclerView tab(int index, Class<?> fragment) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        return ApiStandIn.fragment(activity, fragment).findViewById(R.id.recycler_view);
    }

    /**
     * Returns the next intent that the application shadow recorded as started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recentLyricsPageUntilAnEmptyPageRefreshAndOpenTheLyrics() throws Exception {
        final RecyclerView list = tab(0, Fragment_Lyrics.class);
        // The first page has 10 rows, and the title check waits until they are laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !rowTexts(list, R.id.imagetitle).isEmpty());
        assertEquals("Yaaro Ival", rowTexts(list, R.id.imagetitle).get(0));
        // Binding position 9 requests page two (10 + 10 = 20), and position 19 requests page
        // three, which holds 5 (25). Binding 24 asks again and gets an empty page.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        waitFor(() -> rowTexts(list, R.id.imagetitle).contains("Azhagiya Kaalai"));
        ApiStandIn.settle();
        // After settling, a count still at 25 shows the empty page added nothing and its progress
        // row is gone.
        assertEquals(25, list.getAdapter().getItemCount());

        // Raises post 25's view count on the server, so the pull must show the new count.
        ApiStandIn.get("addviews.php?postid=25");
        ApiStandIn.pull(ApiStandIn.fragment(activity, Fragment_Lyrics.class));
        list.scrollToPosition(0);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "Yaaro Ival".equals(rowTexts(list, R.id.imagetitle).get(0)));
        String views = rowTexts(list, R.id.post_views).get(0);
        // The expected label is built from the server's own search answer. The regex keeps only
        // the post_views digits, so "post_views":"31" becomes "Views : 31".
        assertEquals(ApiStandIn.get("searchlyrics.php?search=Yaaro&startrow=0").replaceAll(".*\"post_views\":\"(\\d+)\".*", "Views : $1"), views);

        list.getChildAt(0).performClick();
        Intent lyrics = nextStarted();
        assertEquals(LyricsDetail_Activty.class.getName(), lyrics.getComponent().getClassName());
        assertEquals("25", lyrics.getStringExtra("POST_ID"));
        assertEquals("Yaaro Ival", lyrics.getStringExtra("POST_TITLE"));
        assertEquals("Pon Maalai", lyrics.getStringExtra("ALBUM_NAME"));
        // POST_DATE is passed on as the raw seconds string, without conversion.
        assertEquals("1702160000", lyrics.getStringExtra("POST_DATE"));
    }

    @Test
    public void movieAndLyricistRowsOpenTheirDetail() {
        final RecyclerView albums = tab(1, Fragment_Album.class);
        waitFor(() -> !rowTexts(albums, R.id.imagetitle).isEmpty());
        albums.getChildAt(0).performClick();
        Intent album = nextStarted();
        assertEquals(AlbumPost_Activty.class.getName(), album.getComponent().getClassName());
        assertEquals("4", album.getStringExtra("POST_ID"));
        assertEquals("Idhaya Osai", album.getStringExtra("POST_TITLE"));
        assertEquals("2023", album.getStringExtra("ALBUM_YEAR"));

        final RecyclerView lyricists = tab(2, Fragment_Artist.class);
        // The lyricist tab shows all four lyricists on one page, in this order.
        waitFor(() -> rowTexts(lyricists, R.id.imagetitle).equals(Arrays.asList("Kavi Arasan", "Malar Selvi", "Oviya Kannan", "Thamizh Nilavan")));
        lyricists.getChildAt(1).performClick();
        Intent artist = nextStarted();
        assertEquals(ArtistPost_Activty.class.getName(), artist.getComponent().getClassName());
        assertEquals("2", artist.getStringExtra("POST_ID"));
        assertEquals("Malar Selvi", artist.getStringExtra("POST_TITLE"));
        assertEquals("1982", artist.getStringExtra("ALBUM_YEAR"));
    }

    @Test
    public void lettersPageAndOpenTheLetter() {
        final RecyclerView letters = tab(3, Fragment_AtoZ.class);
        waitFor(() -> letters.getAdapter().getItemCount() == 10 && !rowTexts(letters, R.id.imagetitle).isEmpty());
        assertEquals(Arrays.asList("A", "E", "I", "K"), rowTexts(letters, R.id.imagetitle).subList(0, 4));
        // Binding position 9 requests the second page, which adds 2 letters: 10 + 2 = 12.
        letters.scrollToPosition(9);
        waitFor(() -> letters.getAdapter().getItemCount() == 12);

        letters.scrollToPosition(0);
        waitFor(() -> rowTexts(letters, R.id.imagetitle).contains("K"));
        // rowTexts keeps child order, so the index of "K" among the laid-out titles is its child
        // index.
        letters.getChildAt(rowTexts(letters, R.id.imagetitle).indexOf("K")).performClick();
        Intent letter = nextStarted();
        assertEquals(AtoZPost_Activty.class.getName(), letter.getComponent().getClassName());
        assertEquals("K", letter.getStringExtra("POST_ID"));
        assertEquals("K", letter.getStringExtra("POST_TITLE"));
        // Letter rows send an empty POST_IMG and a null ALBUM_YEAR.
        assertEquals("", letter.getStringExtra("POST_IMG"));
        assertNull(letter.getStringExtra("ALBUM_YEAR"));
    }

    @Test
    public void recentRowsStillShowAfterAnotherStartScreenIsClosed() {
        final RecyclerView list = tab(0, Fragment_Lyrics.class);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Creates and fully destroys a second MainActivity. The first activity's list must still
        // bind further rows afterwards.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        list.scrollToPosition(8);
        waitFor(() -> rowTexts(list, R.id.imagetitle).contains("Pookkal Pesum"));
    }

    @Test
    public void everyTabEndsItsSpinnersWhenDownAndKeepsItsPagesWhole() throws Exception {
        Class<?>[] tabs = {Fragment_Lyrics.class, Fragment_Album.class, Fragment_Artist.class, Fragment_AtoZ.class};
        // For each tab, {first page size, rows the next page adds}. 0 means the tab has no second
        // page, so the paging-on step is skipped.
        int[][] pages = {{10, 10}, {5, 0}, {4, 0}, {10, 2}};
        for (int i = 0; i < tabs.length; i++) {
            tab(i, tabs[i]);
            View screen = ApiStandIn.fragment(activity, tabs[i]);
            // Both helpers leave the server up, so each following tab starts against a working
            // server.
            ApiStandIn.failsVisibly(screen);
            ApiStandIn.pagesOutlivePullsAndFailures(screen, pages[i][0], pages[i][1]);
        }
    }
}
