package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.rowTexts;
import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvario.tamillyrics.Favorite.FavouritePost_Activity;
import com.fenvario.tamillyrics.album_post.AlbumPost_Activty;
import com.fenvario.tamillyrics.artist_post.ArtistPost_Activty;
import com.fenvario.tamillyrics.lyrics.LyricsDetail_Activty;
import com.fenvario.tamillyrics.search.SearchBox_Activty;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LyricsDetailTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    /** The song's row as the stand-in lists it, as the lists hand it on. */
    static Intent songIntent(String title) throws Exception {
        JsonArray rows = new JsonParser().parse(ApiStandIn.get("searchlyrics.php?startrow=0&search=" + title.replace(" ", "%20"))).getAsJsonArray();
        JsonObject row = rows.get(0).getAsJsonObject();
        // Every extra is the row's field as a string. POST_VIEWS is the count at the moment of
        // this query, which the first test keeps as its baseline.
        return new Intent(RuntimeEnvironment.getApplication(), LyricsDetail_Activty.class)
                .putExtra("POST_ID", row.get("post_id").getAsString())
                .putExtra("POST_TITLE", row.get("post_title").getAsString())
                .putExtra("POST_IMG", row.get("post_img").getAsString())
                .putExtra("POST_VIEWS", row.get("post_views").getAsString())
                .putExtra("POST_DATE", row.get("post_date").getAsString())
                .putExtra("ARTIST_NAME", row.get("artist_name").getAsString())
                .putExtra("ALBUM_NAME", row.get("album_name").getAsString());
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, or an empty string before any such
     * load, so contains checks stay false until lyrics arrive instead of throwing.
     */
    static String lyricsShown(WebView webview) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webview).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    @Test
    public void countsAViewShowsBothLanguagesAndOpensLyricistAndMovie() throws Exception {
        Intent intent = songIntent("Kanavil Vandhaai");
        // The label is expected to show this passed-in value, not the raised one.
        int views = Integer.parseInt(intent.getStringExtra("POST_VIEWS"));
        LyricsDetail_Activty activity = Robolectric.buildActivity(LyricsDetail_Activty.class, intent).setup().get();
        assertEquals("Views : " + views, ((TextView) activity.findViewById(R.id.post_views)).getText().toString());

        final WebView webview = activity.findViewById(R.id.webview);
        // Requiring a visible web view as well means the check passes only once the view is shown,
        // not merely loaded.
        waitFor(() -> lyricsShown(webview).contains("I sing of") && webview.getVisibility() == View.VISIBLE);
        waitFor(() -> {
            try {
                return Integer.parseInt(songIntent("Kanavil Vandhaai").getStringExtra("POST_VIEWS")) == views + 1;
            } catch (Exception e) {
                // Wrapped in an unchecked AssertionError so a failed query ends the wait with its
                // cause attached.
                throw new AssertionError(e);
            }
        });

        activity.findViewById(R.id.btn_tamil).performClick();
        waitFor(() -> lyricsShown(webview).contains("நான் பாடுவது"));
        activity.findViewById(R.id.btn_english).performClick();
        waitFor(() -> lyricsShown(webview).contains("I sing of"));

        activity.findViewById(R.id.artist_name).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's start is read
        // once, right after that click.
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistPost_Activty.class.getName(), artist.getComponent().getClassName());
        assertEquals("3", artist.getStringExtra("POST_ID"));
        assertEquals("Thamizh Nilavan", artist.getStringExtra("POST_TITLE"));

        activity.findViewById(R.id.album_name).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumPost_Activty.class.getName(), album.getComponent().getClassName());
        assertEquals("2", album.getStringExtra("POST_ID"));
        assertEquals("Nila Kaatru", album.getStringExtra("POST_TITLE"));
        assertEquals("2021", album.getStringExtra("ALBUM_YEAR"));
    }

    static int heart(LyricsDetail_Activty activity) {
        // Gives the drawable resource the heart image was created from, so the two heart states
        // are told apart by resource ID.
        return shadowOf(((ImageView) activity.findViewById(R.id.favarite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartTogglesTheFavouriteAndFavouritesListNewestFirst() throws Exception {
        FavouritePost_Activity empty = Robolectric.buildActivity(FavouritePost_Activity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
        empty.findViewById(R.id.fab).performClick();
        assertEquals(SearchBox_Activty.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        LyricsDetail_Activty first = Robolectric.buildActivity(LyricsDetail_Activty.class, songIntent("Kuyil Paattu")).setup().get();
        assertEquals(R.drawable.ic_favarite, heart(first));
        first.findViewById(R.id.favarite).performClick();
        assertEquals(R.drawable.ic_favarite2, heart(first));
        LyricsDetail_Activty second = Robolectric.buildActivity(LyricsDetail_Activty.class, songIntent("Mazhai Thuli")).setup().get();
        second.findViewById(R.id.favarite).performClick();
        // a screen opened later sees the saved state
        assertEquals(R.drawable.ic_favarite2, heart(Robolectric.buildActivity(LyricsDetail_Activty.class, songIntent("Kuyil Paattu")).setup().get()));

        FavouritePost_Activity favourites = Robolectric.buildActivity(FavouritePost_Activity.class).setup().get();
        final RecyclerView list = favourites.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, favourites.findViewById(R.id.list_empty).getVisibility());
        // The song saved second is expected on top, although title order would put it second, so
        // the list is newest first.
        waitFor(() -> rowTexts(list, R.id.imagetitle).equals(Arrays.asList("Mazhai Thuli", "Kuyil Paattu")));
        list.getChildAt(1).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(LyricsDetail_Activty.class.getName(), open.getComponent().getClassName());
        assertEquals("Kuyil Paattu", open.getStringExtra("POST_TITLE"));
        assertEquals("Kavi Arasan", open.getStringExtra("ARTIST_NAME"));

        // Unfavouriting from the first screen, which is still open, turns its heart back. The
        // already-open list is expected to drop the song only after ApiStandIn.pull is applied to
        // its content view.
        first.findViewById(R.id.favarite).performClick();
        assertEquals(R.drawable.ic_favarite, heart(first));
        ApiStandIn.pull(favourites.findViewById(android.R.id.content));
        waitFor(() -> rowTexts(list, R.id.imagetitle).equals(Arrays.asList("Mazhai Thuli")));
    }
}
