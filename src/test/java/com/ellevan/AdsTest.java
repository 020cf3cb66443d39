/*
 * Drives the main screen under Robolectric and checks three things. Story and category taps must
 * start the right screen with the right extras. The third tap must wait for an interstitial.
 * Banner and native ad slots must follow the Constant flags. Helpers such as main, list, row and
 * nextStarted are inherited from AppHost, and the tap count carries from one tap to the next
 * within a test.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.ellevan.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Opening a story or a category through an interstitial, banners and native ads. */
public class AdsTest extends AppHost {

    /** Taps a row; every third tap (interstitial_ad_click) opens its screen only after the ad. */
    private Intent tap(RecyclerView list, int position, boolean afterAd) {
        // The click runs the row's listener synchronously, so its effect can be checked at once.
        row(list, position).performClick();
        if (afterAd) {
            // On a tap that shows an interstitial, no activity may have started straight after the
            // click.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        return nextStarted();
    }

    @Test
    public void storyTapOpensTheStoryWithAnInterstitialOnEveryThirdTap() {
        RecyclerView latest = list(main(), R.id.rv_latest_video);
        Intent first = tap(latest, 0, false);
        assertEquals(StoryDetailsActivity.class.getName(), first.getComponent().getClassName());
        // The first latest row carries id "6" and the list holds six entries, so the three taps
        // walk ids 6, 5 and 4 in order.
        assertEquals("6", first.getStringExtra("Id"));
        assertEquals(6, MainActivity.currentItem);
        assertEquals(6, MainActivity.current_ids.size());
        assertEquals("5", tap(latest, 1, false).getStringExtra("Id"));
        // Only this third tap has afterAd set, matching one interstitial every third tap counted
        // from zero.
        assertEquals("4", tap(latest, 2, true).getStringExtra("Id"));
    }

    @Test
    public void categoryTapOpensTheCategoryWithAnInterstitialOnEveryThirdTap() {
        RecyclerView categories = list(main(), R.id.rv_cat_video);
        Intent first = tap(categories, 0, false);
        assertEquals(CategoryItemActivity.class.getName(), first.getComponent().getClassName());
        // A category tap carries the name as well as the id, which CategoryItemActivity uses as
        // its title.
        assertEquals("Vishnu Purana", first.getStringExtra("name"));
        assertEquals("2", tap(categories, 1, false).getStringExtra("Id"));
        assertEquals("3", tap(categories, 2, true).getStringExtra("Id"));
    }

    @Test
    public void bannerAndNativeAdsFollowTheAdSettings() {
        RecyclerView latest = open(main(), R.id.nav_latest);
        TextView slot = (TextView) row(latest, 0);
        // Idling the main looper lets the native ad load deliver its headline to the slot's text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad native-1", slot.getText().toString());

        Intent intent = new Intent(app, StoryDetailsActivity.class).putExtra("Id", "2");
        LinearLayout banner = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get().findViewById(R.id.adView);
        // With ads on, the story screen adds exactly one banner to R.id.adView.
        assertEquals(1, banner.getChildCount());

        // With SAVE_ADS_SHOW off, a freshly built story screen must show no banner.
        Constant.SAVE_ADS_SHOW = "false";
        banner = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get().findViewById(R.id.adView);
        assertEquals(0, banner.getChildCount());
    }
}
