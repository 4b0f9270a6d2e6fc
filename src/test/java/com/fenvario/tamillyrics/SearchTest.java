package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;
import com.fenvario.tamillyrics.search.SearchBox_Activty;
import com.fenvario.tamillyrics.search.searchalbum.Search_Album_Avtivity;
import com.fenvario.tamillyrics.search.searchartist.Search_Artist_Avtivity;
import com.fenvario.tamillyrics.search.searchlyrics.Search_Lyrics_Avtivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    /**
     * Builds the intent the search box is expected to send: the screen class plus the query under
     * the same "search" key.
     */
    static Intent searchFor(Class<? extends Activity> screen, String word) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("search", word);
    }

    @Test
    public void searchBoxOpensTheCheckedResultsScreenFromButtonOrKeyboard() {
        SearchBox_Activty box = Robolectric.buildActivity(SearchBox_Activty.class).setup().get();
        EditText text = box.findViewById(R.id.editText);
        View button = box.findViewById(R.id.search);

        // Blank input must start nothing, from either the button or the keyboard's search action.
        // One null check covers both, since any start would still be queued.
        text.setText("   ");
        button.performClick();
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(box).getNextStartedActivity());

        // Surrounding spaces are expected to be trimmed before the query is passed on.
        text.setText(" nila ");
        button.performClick();
        Intent lyrics = shadowOf(box).getNextStartedActivity();
        assertEquals(Search_Lyrics_Avtivity.class.getName(), lyrics.getComponent().getClassName());
        assertEquals("nila", lyrics.getStringExtra("search"));

        // Checking Movies switches the target, and the keyboard action follows the same choice as
        // the button.
        box.findViewById(R.id.chkAlbums).performClick();
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Search_Album_Avtivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        // The checkboxes act as a single choice: checking Lyricists clears Movies.
        box.findViewById(R.id.chkArtists).performClick();
        assertTrue(!((android.widget.CheckBox) box.findViewById(R.id.chkAlbums)).isChecked());
        button.performClick();
        assertEquals(Search_Artist_Avtivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lyricsResultsPageOnAndShowEmptyText() {
        Search_Lyrics_Avtivity results = Robolectric.buildActivity(Search_Lyrics_Avtivity.class, searchFor(Search_Lyrics_Avtivity.class, "aa")).setup().get();
        final RecyclerView list = results.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !rowTexts(list, R.id.imagetitle).isEmpty());
        assertEquals("Aadum Mayil", rowTexts(list, R.id.imagetitle).get(0));
        for (String title : rowTexts(list, R.id.imagetitle)) assertTrue(title, title.toLowerCase().contains("aa"));

        // Scrolling to the last of the 10 rows is expected to fetch the next page, bringing the
        // total to 15.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        waitFor(() -> rowTexts(list, R.id.imagetitle).contains("Yaaro Ival"));
        // Settling and re-checking after the last row is shown confirms that no rows are added
        // beyond the short second page.
        ApiStandIn.settle();
        assertEquals(15, list.getAdapter().getItemCount());

        Search_Lyrics_Avtivity none = Robolectric.buildActivity(Search_Lyrics_Avtivity.class, searchFor(Search_Lyrics_Avtivity.class, "zzz")).setup().get();
        waitFor(() -> none.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void movieAndLyricistResultsOpenTheirDetailOrShowEmptyText() {
        Search_Album_Avtivity movies = Robolectric.buildActivity(Search_Album_Avtivity.class, searchFor(Search_Album_Avtivity.class, "NILA")).setup().get();
        final RecyclerView albumList = movies.findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(albumList, R.id.imagetitle).equals(Arrays.asList("Nila Kaatru")));
        albumList.getChildAt(0).performClick();
        Intent album = shadowOf(movies).getNextStartedActivity();
        assertEquals(AlbumPost_Activty.class.getName(), album.getComponent().getClassName());
        assertEquals("2", album.getStringExtra("POST_ID"));
        assertEquals("2021", album.getStringExtra("ALBUM_YEAR"));

        Search_Album_Avtivity noMovie = Robolectric.buildActivity(Search_Album_Avtivity.class, searchFor(Search_Album_Avtivity.class, "zzz")).setup().get();
        waitFor(() -> noMovie.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);

        Search_Artist_Avtivity lyricists = Robolectric.buildActivity(Search_Artist_Avtivity.class, searchFor(Search_Artist_Avtivity.class, "selvi")).setup().get();
        final RecyclerView artistList = lyricists.findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(artistList, R.id.imagetitle).equals(Arrays.asList("Malar Selvi")));
        artistList.getChildAt(0).performClick();
        Intent artist = shadowOf(lyricists).getNextStartedActivity();
        assertEquals(ArtistPost_Activty.class.getName(), artist.getComponent().getClassName());
        assertEquals("2", artist.getStringExtra("POST_ID"));

        Search_Artist_Avtivity noLyricist = Robolectric.buildActivity(Search_Artist_Avtivity.class, searchFor(Search_Artist_Avtivity.class, "zzz")).setup().get();
        waitFor(() -> noLyricist.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resultsEndTheirSpinnersWhenDownAndKeepTheirPagesWhole() throws Exception {
        Class<?>[] screens = {Search_Lyrics_Avtivity.class, Search_Album_Avtivity.class, Search_Artist_Avtivity.class};
        // The page sizes given to pagesOutlivePullsAndFailures for each screen. The lyrics pair
        // matches the 10 and 5 rows the "aa" search gave in lyricsResultsPageOnAndShowEmptyText.
        int[][] pages = {{10, 5}, {5, 0}, {4, 0}};
        for (int i = 0; i < screens.length; i++) {
            ApiStandIn.start().down = true;
            Class<? extends Activity> screen = screens[i].asSubclass(Activity.class);
            // Lyrics use "aa" so that there is a second page, while the movie and lyricist screens
            // use "a".
            View results = Robolectric.buildActivity(screen, searchFor(screen, i == 0 ? "aa" : "a")).setup().get().findViewById(android.R.id.content);
            ApiStandIn.failsVisibly(results);
            ApiStandIn.pagesOutlivePullsAndFailures(results, pages[i][0], pages[i][1]);
        }
    }
}
