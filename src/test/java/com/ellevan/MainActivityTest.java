/*
 * Checks MainActivity's shell around its fragments. Bottom navigation and the home screen's own
 * buttons swap the fragment in Container and keep the toolbar title and the selected item in step.
 * Store, review and share buttons fire their intents, and Back on home brings up a prompt that
 * offers the promoted app or exits. The small helpers read the current fragment, the toolbar title
 * and the selected navigation item, so each test only asserts.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ganesh.puran.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellevan.fragment.CategoryFragment;
import com.ellevan.fragment.HomeFragment;
import com.ellevan.fragment.LatestFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's navigation, title, store and share intents, and the exit prompt. */
public class MainActivityTest extends AppHost {

    /**
     * The fragment currently shown in Container.
     */
    private static Object screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    private static String title(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static int checked(MainActivity main) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        return navigation.getSelectedItemId();
    }

    @Test
    public void navigationSwitchesScreensAndKeepsTitleInStep() {
        MainActivity main = main();
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals("Home", title(main));

        open(main, R.id.nav_category);
        assertTrue(screen(main) instanceof CategoryFragment);
        assertEquals("Categories", title(main));

        // Back from a screen other than home returns to home and selects nav_home again; it does
        // not open the exit prompt.
        main.onBackPressed();
        waitFor(() -> screen(main) instanceof HomeFragment);
        assertEquals(R.id.nav_home, checked(main));

        // The home screen's own button highlights the item that it opens
        main.findViewById(R.id.btn_latest_video).performClick();
        // The swap can happen after the click returns, so the test waits for it before checking
        // the selected item.
        waitFor(() -> screen(main) instanceof LatestFragment);
        assertEquals(R.id.nav_latest, checked(main));
        assertEquals("Latest", title(main));
    }

    @Test
    public void storeAndShareButtonsSendTheirIntents() {
        MainActivity main = main();
        main.findViewById(R.id.more_app_btn).performClick();
        // The more-apps button opens the URL stored in play_more_apps.
        assertEquals(main.getString(R.string.play_more_apps), nextStarted().getDataString());
        main.findViewById(R.id.review_app_btn).performClick();
        // The review button opens the store page for the package com.ganesh.puran.
        assertEquals("https://play.google.com/store/apps/details?id=com.ganesh.puran", nextStarted().getDataString());
        main.findViewById(R.id.share_app_btn).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is a fixed line followed by the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read the old stories of the Puranas.\nhttps://play.google.com"));
    }

    @Test
    public void backOnHomeOffersThePromotedAppOrExit() {
        MainActivity main = main();
        // Back while home is showing opens an AlertDialog instead of leaving.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button opens the store page for the package in MainActivity.exitAppDetails.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + MainActivity.exitAppDetails.getPackageName(),
                nextStarted().getDataString());

        // A second Back shows the prompt again, and its positive button finishes the activity. The
        // test waits because finishing may happen on a later looper turn.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }
}
