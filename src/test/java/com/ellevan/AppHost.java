package com.ellevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellevan.util.Constant;
import com.squareup.picasso.PicassoProvider;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storyserver.StoryServer;

/**
 * Plays the host's part for the tests and the start command: runs the stand-in story server on
 * the port that R.string.SERVER_URL names, installs the manifest's Picasso provider (Robolectric
 * doesn't), and starts the app as its launcher would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Uri.getPort gives -1 when SERVER_URL names no port, so the URL must carry one.
        StoryServer.start(Uri.parse(app.getString(R.string.SERVER_URL)).getPort());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // AD_COUNT is static, so a count left by an earlier test would carry over; each test
        // starts from zero.
        Constant.AD_COUNT = 0;
    }

    /** Runs SplashActivity until it opens the next screen, and returns the intent for it. */
    protected Intent splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted();
    }

    /** Starts the app and waits for the home screen to load. */
    protected MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        // An adapter on the latest list is the sign that the home reply has been applied.
        waitFor(() -> list(main, R.id.rv_latest_video).getAdapter() != null);
        return main;
    }

    /** Switches the main screen to a navigation item's list and waits for it to load. */
    protected static RecyclerView open(MainActivity main, int navigationId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(navigationId);
        // The fragment's view may not exist right after the selection, so the null check comes
        // first and list() is never dereferenced on null.
        waitFor(() -> main.findViewById(R.id.vertical_courses_list) != null
                && list(main, R.id.vertical_courses_list).getAdapter() != null);
        return list(main, R.id.vertical_courses_list);
    }

    protected Intent nextStarted() {
        // Peek first, then take: getNextStartedActivity removes the intent, so each call consumes
        // exactly one started screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds, while threads and the server work. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of 15 seconds, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs posted main-thread work, such as AsyncTask results; the sleep gives the
            // background threads and the server time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Holds back the app's requests, which AsyncTask runs one at a time, until the latch is counted down. */
    protected static CountDownLatch holdRequests() {
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks the serial executor, so every request queued behind it waits; the
        // caller must count down, or waitFor times out.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return hold;
    }

    protected static RecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row that the list's adapter makes for a position, bound as the list would bind it. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is built and bound through the adapter rather than laid out, so rows off screen
        // can be read too; the view type keeps ad slots on their own holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String title(RecyclerView list, int position) {
        View row = row(list, position);
        // An ad slot's row is a bare TextView; any other row must hold R.id.text, or this throws.
        return row instanceof TextView ? "[ad]" : ((TextView) row.findViewById(R.id.text)).getText().toString();
    }
}
