package com.fenvario.tamillyrics;

import static com.fenvario.tamillyrics.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lyricsapi.LyricsApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestLyricsTest {

    @Test
    public void sendsTheFormOrAsksForASongName() {
        LyricsApiServer server = ApiStandIn.start();
        RequestLyrics_Activty activity = Robolectric.buildActivity(RequestLyrics_Activty.class).setup().get();
        // The baseline is taken after the screen opens, so the checks ignore anything recorded
        // earlier.
        int sent = server.requests.size();

        ((EditText) activity.findViewById(R.id.movienameeditText)).setText("Nila Kaatru");
        activity.findViewById(R.id.submitbutton).performClick();
        assertEquals("Must Enter Song Name", ShadowToast.getTextOfLatestToast());
        // Settling first means a send that went out late would still show up in the count.
        ApiStandIn.settle();
        assertEquals(sent, server.requests.size());

        ((EditText) activity.findViewById(R.id.nameeditText)).setText("Meena Raj");
        ((EditText) activity.findViewById(R.id.songnameeditText)).setText("Kannana Kanne");
        activity.findViewById(R.id.submitbutton).performClick();
        waitFor(() -> "Your Request Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> request = server.requests.get(sent);
        assertEquals("Meena Raj", request.get("name"));
        // The email field was left empty, and the form is expected to send this default text in
        // its place.
        assertEquals("No email", request.get("email"));
        assertEquals("Nila Kaatru", request.get("moviename"));
        assertEquals("Kannana Kanne", request.get("songname"));
    }

    @Test
    public void saysSoWhenTheRequestIsNotSent() {
        LyricsApiServer server = ApiStandIn.start();
        RequestLyrics_Activty activity = Robolectric.buildActivity(RequestLyrics_Activty.class).setup().get();
        ((EditText) activity.findViewById(R.id.songnameeditText)).setText("Kannana Kanne");
        server.down = true;
        activity.findViewById(R.id.submitbutton).performClick();
        waitFor(() -> "Request Not Sent, Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
