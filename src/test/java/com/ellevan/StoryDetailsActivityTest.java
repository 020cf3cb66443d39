/*
 * Opens StoryDetailsActivity by story id and checks what it shows and does. It covers the title,
 * date, views, HTML body and video player, and how reading a story moves it to the top of the
 * recent history. It also covers the bookmark and share menu items, the reading-settings sheet
 * with its kept values, and the previous and next buttons driven by the Latest list. The @Before
 * runs splash so that server settings are in Constant before any story screen starts. read() waits
 * until the title is filled, while open() and toastOpening() return without waiting, for stories
 * that load late or never load.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellevan.db.DatabaseHelper;
import com.ellevan.db.DatabaseHelperRecent;
import com.ellevan.item.ItemStory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;

/** Reading a story, bookmarking and sharing it, reading settings, previous and next. */
public class StoryDetailsActivityTest extends AppHost {

    /**
     * Each story screen needs the settings that splash copies into Constant.
     */
    @Before
    public void startUp() {
        splash();
    }

    /**
     * A non-empty title means the story has loaded.
     */
    private StoryDetailsActivity read(Intent intent) {
        StoryDetailsActivity story = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) story.findViewById(R.id.text)).length() > 0);
        return story;
    }

    private StoryDetailsActivity read(String id) {
        return read(new Intent(app, StoryDetailsActivity.class).putExtra("Id", id));
    }

    /**
     * Returns without waiting, so a story that fails or is held back can still be tested.
     */
    private StoryDetailsActivity open(String id) {
        return Robolectric.buildActivity(StoryDetailsActivity.class, new Intent(app, StoryDetailsActivity.class).putExtra("Id", id)).setup().get();
    }

    private String toastOpening(String id) {
        // Clears earlier toasts, so one left by an earlier step is not taken for this story's.
        ShadowToast.reset();
        open(id);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(StoryDetailsActivity story, int id) {
        return ((TextView) story.findViewById(id)).getText().toString();
    }

    @Test
    public void storyShowsAndMovesToTheTopOfRecentHistory() {
        StoryDetailsActivity story = read("1");
        assertEquals("The Churning of the Ocean", text(story, R.id.text));
        assertEquals("2026-01-05", text(story, R.id.textDate));
        assertTrue(text(story, R.id.textView).matches("\\d+ views"));
        assertTrue(shadowOf((WebView) story.findViewById(R.id.webDesc)).getLastLoadDataWithBaseURL().data.contains("<b>churned the ocean</b>"));
        // Story 1 has a video and gets a player; the next line shows that story 2 does not.
        assertNotNull(((PlayerView) story.findViewById(R.id.player_view)).getPlayer());

        assertNull(((PlayerView) read("2").findViewById(R.id.player_view)).getPlayer());
        // Reading story 1 again moves it ahead of 2, and each id appears in the history once.
        read("1");
        List<String> ids = new ArrayList<>();
        for (Object item : new DatabaseHelperRecent(app).getFavouriteAll()) {
            ids.add(((ItemStory) item).getId());
        }
        assertEquals(List.of("1", "2"), ids);
    }

    @Test
    public void storyThatCannotBeReadShowsNoDataAndStaysOutOfHistory() {
        // Index 1 of the server's stories array is the story opened as "2". Without its
        // story_date, that story can't be read.
        JsonObject story = StoryServer.data.getAsJsonArray("stories").get(1).getAsJsonObject();
        JsonElement date = story.remove("story_date");
        try {
            assertEquals(app.getString(R.string.no_data), toastOpening("2"));
        } finally {
            story.add("story_date", date);
        }
        // An id the server doesn't have also ends in no_data.
        assertEquals(app.getString(R.string.no_data), toastOpening("99"));
        // Neither failed story was added to the recent history.
        assertTrue(new DatabaseHelperRecent(app).getFavouriteAll().isEmpty());
    }

    @Test
    public void bookmarkTogglesTheFavourite() {
        StoryDetailsActivity story = read("3");
        DatabaseHelper favourites = new DatabaseHelper(app);
        // The first toggle saves the story as a favourite, shows favourite_add and fills the menu
        // icon.
        shadowOf(story).clickMenuItem(R.id.menu_bookmark);
        assertEquals("The Birth of Ganesha", ((ItemStory) favourites.getFavourite().get(0)).getStoryTitle());
        assertEquals(story.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_fill, shadowOf(story.menu.getItem(0).getIcon()).getCreatedFromResId());

        // The second toggle removes it and restores the outline icon.
        shadowOf(story).clickMenuItem(R.id.menu_bookmark);
        assertFalse(favourites.getFavouriteById("3"));
        assertEquals(story.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark, shadowOf(story.menu.getItem(0).getIcon()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTitlePlainTextAndStoreLink() {
        shadowOf(read("1")).clickMenuItem(R.id.menu_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("The Churning of the Ocean\n\nThe gods and the asuras churned the ocean of milk."));
        assertTrue(text.endsWith("\nhttps://play.google.com/store/apps/details?id=com.ganesh.puran"));
    }

    @Test
    public void shareAndBookmarkWaitForTheStory() {
        // With the request held back, the story hasn't loaded, so share and bookmark must do
        // nothing: no intent is started and no favourite is saved.
        CountDownLatch hold = holdRequests();
        StoryDetailsActivity story = open("3");
        try {
            shadowOf(story).clickMenuItem(R.id.menu_share);
            shadowOf(story).clickMenuItem(R.id.menu_bookmark);
        } finally {
            hold.countDown();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new DatabaseHelper(app).getFavouriteById("3"));
        // Lets the held request finish and the story load before the test ends.
        waitFor(() -> text(story, R.id.text).length() > 0);
    }

    /**
     * Opens the reading-settings dialog from the menu. The looper is idled so the dialog is
     * showing before it is fetched.
     */
    private Dialog settings(StoryDetailsActivity story) {
        shadowOf(story).clickMenuItem(R.id.menu_font_size);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void readingSettingsStayWithinLimitsAndAreKept() {
        StoryDetailsActivity story = read("2");
        WebSettings zoom = ((WebView) story.findViewById(R.id.webDesc)).getSettings();
        // Text zoom starts at 110, and each button press changes it by 10 (110 to 120). Ten more
        // increases would reach 220, but zoom stops at 200. Twenty decreases from 200 would reach
        // 0, but zoom stops at 70.
        assertEquals(110, zoom.getTextZoom());
        Dialog sheet = settings(story);
        sheet.findViewById(R.id.buttonIncreaseFontSize).performClick();
        assertEquals(120, zoom.getTextZoom());
        for (int i = 0; i < 10; i++) {
            sheet.findViewById(R.id.buttonIncreaseFontSize).performClick();
        }
        assertEquals(200, zoom.getTextZoom());
        for (int i = 0; i < 20; i++) {
            sheet.findViewById(R.id.buttonDecreaseFontSize).performClick();
        }
        assertEquals(70, zoom.getTextZoom());

        sheet.findViewById(R.id.toggleAutoScroll).performClick();
        assertTrue(story.isAutoScrollEnabled);
        ((SeekBar) sheet.findViewById(R.id.scrollSpeedSlider)).setProgress(7);
        // The slider sets scrollSpeed and also saves it under "scrollSpeed" in MyPrefs.
        assertEquals(7, story.scrollSpeed);
        assertEquals(7, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("scrollSpeed", 0));

        // A new screen for the same story reads back the saved zoom of 70 and speed of 7.
        StoryDetailsActivity again = read("2");
        assertEquals(70, ((WebView) again.findViewById(R.id.webDesc)).getSettings().getTextZoom());
        assertEquals(7, ((SeekBar) settings(again).findViewById(R.id.scrollSpeedSlider)).getProgress());
    }

    @Test
    public void previousAndNextSkipAdSlotsAndHideAtTheEnds() {
        // Latest: ad, 6, ad, 5, 4, ad, 3, 2, ad, 1
        RecyclerView latest = open(main(), R.id.nav_latest);
        // Row 3 is story 5. Its neighbours are 6 and 4, and the ad slot at position 2 is skipped.
        row(latest, 3).performClick();
        StoryDetailsActivity story = read(nextStarted());
        assertEquals(6, MainActivity.previousId);
        assertEquals(4, MainActivity.nextId);
        // Next opens story 4 and moves nextId on to 3, skipping the ad slot at position 5.
        story.findViewById(R.id.next_chapter).performClick();
        assertEquals("4", nextStarted().getStringExtra("Id"));
        assertEquals(3, MainActivity.nextId);

        // Row 1 is the newest story, 6, so there is no previous story to show.
        row(latest, 1).performClick();
        story = read(nextStarted());
        assertEquals(View.GONE, story.findViewById(R.id.prev_chapter).getVisibility());
        assertEquals(View.VISIBLE, story.findViewById(R.id.next_chapter).getVisibility());
        // Row 9 is the oldest story, 1, so the next button is hidden.
        row(latest, 9).performClick();
        story = read(nextStarted());
        assertEquals(View.GONE, story.findViewById(R.id.next_chapter).getVisibility());
    }
}
