package com.fenvario.tamillyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lyricsapi.LyricsApiServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Starts the API stand-in on a free local port, points the app at it, and waits on the main looper. */
public final class ApiStandIn {
    private static LyricsApiServer server;

    /** Call before the app's first screen: BuildConfig reads api.url once, when it loads. */
    public static synchronized LyricsApiServer start() {
        if (server == null) {
            try {
                server = new LyricsApiServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.url", server.url());
        }
        server.down = false;
        server.delay = 0;
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets any further answers arrive, then settles the looper. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A GET on the stand-in, as a client would send it. */
    public static String get(String path) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).build()).execute().body().string();
    }

    /** A pull on the screen's list, as the user's swipe ends. */
    public static void pull(android.view.View screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The view of the tab's fragment of that class. */
    public static android.view.View fragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The texts of the given view id in the rows the list has laid out, top to bottom. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** With the stand-in down, the screen's load and a pull must each end their spinner and say so. */
    public static void failsVisibly(android.view.View screen) throws Exception {
        final SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        ShadowToast.reset();
        server.down = true;
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        pull(screen);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        server.down = false;
    }

    /**
     * Against a slow stand-in: a pull over a pending next page must leave just the fresh first
     * page; a next page that fails must drop its progress row, and the list pages on once the
     * stand-in is back (next: the rows that page adds; 0 skips that step).
     */
    public static void pagesOutlivePullsAndFailures(android.view.View screen, final int first, final int next) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recycler_view);
        server.delay = 300;
        for (boolean fail : new boolean[] {false, true}) {
            pull(screen);
            list.scrollToPosition(0);
            waitFor(() -> list.getAdapter().getItemCount() >= first);
            list.scrollToPosition(first - 1);
            waitFor(() -> list.getAdapter().getItemCount() == first + 1);
            server.down = fail;
            if (!fail) {
                pull(screen);
                list.scrollToPosition(0);
            }
            waitFor(() -> list.getAdapter().getItemCount() == first);
            settle();
            assertEquals(first, list.getAdapter().getItemCount());
        }
        server.down = false;
        server.delay = 0;
        if (next == 0) return;
        list.scrollBy(0, -100000);
        waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        list.scrollToPosition(first - 1);
        waitFor(() -> list.getAdapter().getItemCount() == first + next);
    }
}
