/*
 * Drives MainActivity's home screen through the AppHost helpers and checks what the story server's
 * data turns into: how many items each section shows, the slider's timing and where its slides
 * lead, when the recent-history section appears, the rewarded ad, and a failing reply that lands
 * late. Tests that change StoryServer.data or block AsyncTask's serial queue undo it in a finally
 * block. StoryServer.data stays changed between tests, so a later test would otherwise start with
 * the wrong data or a queue that never runs.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ganesh.puran.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellevan.db.DatabaseHelperRecent;
import com.ellevan.util.Constant;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;

import static org.robolectric.Shadows.shadowOf;

/** The home screen's sections, slider, recent history, buttons and rewarded ad. */
public class HomeFragmentTest extends AppHost {

    @Test
    public void homeShowsEverySectionFromTheServer() {
        // main() only waits for the latest list to get an adapter. The counts below are what the
        // server's data gives each section: three slides, four categories, two apps and six latest
        // stories.
        MainActivity main = main();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, list(main, R.id.rv_cat_video).getAdapter().getItemCount());
        assertEquals(2, list(main, R.id.rv_apps).getAdapter().getItemCount());
        RecyclerView latest = list(main, R.id.rv_latest_video);
        // The home screen's latest list has no ad slots, so position 0 is already a story title.
        // The Latest tab's own list starts with "[ad]".
        assertEquals(6, latest.getAdapter().getItemCount());
        assertEquals("Garuda Brings the Nectar", title(latest, 0));
        // The apps block is visible because rv_apps has items.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_apps).getVisibility());
    }

    @Test
    public void sliderAdvancesByItselfAndOpensLinkOrStory() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Ten seconds of looper time lets the slider's timer fire. The pager should then have
        // moved on by exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());

        // instantiateItem builds a slide's view directly, so its card can be clicked without the
        // pager laying it out. The first slide carries a link and opens it with ACTION_VIEW.
        PagerAdapter slides = pager.getAdapter();
        ((View) slides.instantiateItem(pager, 0)).findViewById(R.id.card_view).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/temple", link.getDataString());

        ((View) slides.instantiateItem(pager, 1)).findViewById(R.id.card_view).performClick();
        // Clicking the second slide starts nothing and shows the no_url toast.
        assertEquals(main.getString(R.string.no_url), ShadowToast.getTextOfLatestToast());

        ((View) slides.instantiateItem(pager, 2)).findViewById(R.id.card_view).performClick();
        // The third slide opens a story, passing its id as the "Id" extra.
        assertEquals("4", nextStarted().getStringExtra("Id"));
    }

    @Test
    public void recentSectionShowsFromTwoStoriesRead() {
        // One entry is written to the recent history before the activity starts. With a single
        // story read, the recent section must stay hidden.
        DatabaseHelperRecent recent = new DatabaseHelperRecent(app);
        ContentValues values = new ContentValues();
        values.put("id", "1");
        values.put("title", "The Churning of the Ocean");
        recent.addFavourite("recent", values, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, splash()).setup();
        MainActivity main = controller.get();
        assertEquals(View.GONE, main.findViewById(R.id.lay_cat_rec).getVisibility());

        // The same ContentValues with a new id adds a second history row.
        values.put("id", "2");
        recent.addFavourite("recent", values, null);
        // Pausing and resuming makes the home screen read the history again. It now holds two
        // entries, so the section and its list appear.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_cat_rec).getVisibility());
        assertEquals(2, list(main, R.id.rv_cat_video_rec).getAdapter().getItemCount());

        // The section's see-all button opens ActivityRecent.
        main.findViewById(R.id.btn_cat_video_rec).performClick();
        assertEquals(ActivityRecent.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rewardedAdGivesAnAdFreeSession() {
        MainActivity main = main();
        View watchAd = main.findViewById(R.id.lay_watch_ad);
        // AppHost resets Constant.AD_COUNT to 0 before each test. A watched ad hides the button,
        // switches SAVE_ADS_SHOW to "false" and shows a toast.
        watchAd.performClick();
        waitFor(() -> watchAd.getVisibility() == View.GONE);
        assertEquals("false", Constant.SAVE_ADS_SHOW);
        assertNotEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadAfterLeavingHomeKeepsTheAppRunning() {
        // Splash has to finish before maintenance mode is turned on: under maintenance, splash
        // itself stops at the no_data toast (see StartupTest).
        Intent start = splash();
        StoryServer.data.addProperty("maintenance", true);
        // Blocking the serial executor keeps the home request from running until the screen has
        // already moved to Latest.
        CountDownLatch hold = holdRequests();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_latest);
            // Runs the fragment swap now, so home has left the screen before the request is let
            // go.
            main.getSupportFragmentManager().executePendingTransactions();
            // The test passes once lyt_not_found is shown, which needs the app to keep running
            // after the empty home reply reaches the detached fragment.
            hold.countDown();
            // The home reply comes first, to a fragment that has left the screen
            waitFor(() -> main.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);
        } finally {
            // Counting a latch that is already at zero does nothing. Counting again here releases
            // the queue if the code above threw before its own countDown.
            hold.countDown();
            StoryServer.data.remove("maintenance");
        }
    }
}
