/*
 * Robolectric tests for the album, lyricist and letter detail screens. Each screen is opened with
 * the same extras a list row sends and is fed by the server that ApiStandIn starts before every
 * test. The tests check that a screen shows a header row and then only the rows for its id, and
 * that a click passes the right extras to LyricsDetail_Activty. They also check that letter paging
 * stops after an empty page and that spinners end with an error toast when the server is down.
 * Last, a pull must reload each screen's own id after a second instance of that screen opened.
 */
package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;
import com.fenvario.tamillyrics.atozpost.AtoZPost_Activty;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Resets down and delay on the shared server before each test, since some tests change them.
     */
    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    /**
     * setup() runs the activity through to resumed. POST_IMG is always empty here, and a null year
     * gives a null ALBUM_YEAR extra, as letter rows send.
     */
    static <T extends Activity> T open(Class<T> screen, String id, String title, String year) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("POST_ID", id).putExtra("POST_TITLE", title).putExtra("POST_IMG", "").putExtra("ALBUM_YEAR", year)).setup().get();
    }

    @Test
    public void albumDetailShowsHeaderThenOnlyThatAlbumsSongs() {
        AlbumPost_Activty activity = open(AlbumPost_Activty.class, "1", "Kaalai Megam", "2019");
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Six rows: position 0 is the header with the album's title and year, and the rest are its
        // songs. getChildCount > 2 waits until rows are laid out, not just counted.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 2);
        assertEquals("2019", ((TextView) list.getChildAt(0).findViewById(R.id.album_year)).getText().toString());
        assertEquals(Arrays.asList("Kaalai Megam", "Azhagiya Kaalai", "Idhu Kadhal"), rowTexts(list, R.id.imagetitle).subList(0, 3));
        // rowTexts skips rows that lack an album_name view, so only laid-out song rows are checked
        // here, not the header.
        for (String album : rowTexts(list, R.id.album_name)) assertEquals("Movie : Kaalai Megam", album);

        // Child 1 is the first song under the header, and its click must carry that song's title
        // and lyricist.
        list.getChildAt(1).performClick();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsDetail_Activty.class.getName(), song.getComponent().getClassName());
        assertEquals("Azhagiya Kaalai", song.getStringExtra("POST_TITLE"));
        assertEquals("Kavi Arasan", song.getStringExtra("ARTIST_NAME"));
    }

    @Test
    public void lyricistDetailShowsHeaderThenOnlyTheirSongs() {
        ArtistPost_Activty activity = open(ArtistPost_Activty.class, "2", "Malar Selvi", "1982");
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Seven rows: the header, whose imagetitle holds the lyricist's name, followed by that
        // lyricist's songs.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 2);
        assertEquals("Malar Selvi", rowTexts(list, R.id.imagetitle).get(0));
        for (String artist : rowTexts(list, R.id.artist_name)) assertEquals("Lyricist : Malar Selvi", artist);
    }

    @Test
    public void letterDetailShowsOnlySongsOfThatLetterAndStopsPaging() {
        // A letter is opened with the letter as both id and title and with no year.
        AtoZPost_Activty activity = open(AtoZPost_Activty.class, "K", "K", null);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !rowTexts(list, R.id.imagetitle).isEmpty());
        assertEquals("Kaatrin Isai", rowTexts(list, R.id.imagetitle).get(0));
        // the last row asks for the next page, which is empty: paging ends there
        list.scrollToPosition(2);
        // Seeing the last song's title shows that position 2 was bound, which is what triggers the
        // next-page request.
        waitFor(() -> rowTexts(list, R.id.imagetitle).contains("Kuyil Paattu"));
        // settle gives the empty next page time to arrive, so a count still at 3 shows that page
        // added nothing and left no progress row.
        ApiStandIn.settle();
        assertEquals("Kuyil Paattu", rowTexts(list, R.id.imagetitle).get(list.getChildCount() - 1));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void detailScreensEndTheirSpinnersWhenDownAndLetterPagesStayWhole() throws Exception {
        // start() returns the shared server and resets down, so down is set again after each call,
        // and each screen opens with the server already down.
        ApiStandIn.start().down = true;
        ApiStandIn.failsVisibly(open(AlbumPost_Activty.class, "1", "Kaalai Megam", "2019").findViewById(android.R.id.content));
        ApiStandIn.start().down = true;
        ApiStandIn.failsVisibly(open(ArtistPost_Activty.class, "2", "Malar Selvi", "1982").findViewById(android.R.id.content));
        ApiStandIn.start().down = true;
        android.view.View letter = open(AtoZPost_Activty.class, "K", "K", null).findViewById(android.R.id.content);
        ApiStandIn.failsVisibly(letter);
        // 3 is this letter's first page size, and 0 skips the paging-on step because the letter
        // has no second page.
        ApiStandIn.pagesOutlivePullsAndFailures(letter, 3, 0);
    }

    @Test
    public void albumAndLyricistScreensRefreshTheirOwnSongsAfterAnotherOneOpened() throws Exception {
        AlbumPost_Activty album = open(AlbumPost_Activty.class, "1", "Kaalai Megam", "2019");
        // A second instance of each screen opens with a different id. The pulls below must still
        // reload the first instance's own id.
        open(AlbumPost_Activty.class, "2", "Nila Kaatru", "2021");
        ArtistPost_Activty artist = open(ArtistPost_Activty.class, "2", "Malar Selvi", "1982");
        open(ArtistPost_Activty.class, "1", "Kavi Arasan", "1975");
        ApiStandIn.pull(album.findViewById(android.R.id.content));
        ApiStandIn.pull(artist.findViewById(android.R.id.content));
        final RecyclerView songs = album.findViewById(R.id.recycler_view);
        final RecyclerView lyrics = artist.findViewById(R.id.recycler_view);
        // Waits until both lists have laid-out rows before checking every row's album or lyricist
        // label.
        waitFor(() -> !rowTexts(songs, R.id.album_name).isEmpty() && !rowTexts(lyrics, R.id.artist_name).isEmpty());
        for (String name : rowTexts(songs, R.id.album_name)) assertEquals("Movie : Kaalai Megam", name);
        for (String name : rowTexts(lyrics, R.id.artist_name)) assertEquals("Lyricist : Malar Selvi", name);
    }
}
