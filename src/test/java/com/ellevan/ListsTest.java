/*
 * Opens each list screen and compares its rows with the server's categories and stories and with
 * the local favourite and recent databases. Rows are read through AppHost.title(), which reports a
 * row that is a bare TextView as "[ad]", so each expected list shows exactly where the ad slots
 * fall. The tests check which screens clicks open, what each screen shows when it is empty, and
 * that favourites and history are read again when a screen resumes.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.ellevan.db.DatabaseHelper;
import com.ellevan.db.DatabaseHelperRecent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The category, category stories, latest, favourite and recent lists. */
public class ListsTest extends AppHost {

    /**
     * Creates and binds a row for every adapter position in turn, ad slots included, and returns
     * their titles in order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(title(list, i));
        }
        return titles;
    }

    @Test
    public void categoriesHaveAdSlotsAtTheIntervalAndOpenTheirStories() {
        RecyclerView grid = open(main(), R.id.nav_category);
        // native_cat_position is 3: a slot first, then wherever the running count is a multiple of 3
        assertEquals(List.of("[ad]", "Vishnu Purana", "[ad]", "Shiva Purana", "Bhagavata Purana", "[ad]", "Garuda Purana"), titles(grid));
        // Ad slots take both columns of the grid, while category rows take one.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        // Row 3 is Shiva Purana (ad, Vishnu, ad, Shiva). Clicking it opens that category's screen
        // with its id and name as extras.
        row(grid, 3).performClick();
        Intent intent = nextStarted();
        assertEquals(CategoryItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("Id"));
        assertEquals("Shiva Purana", intent.getStringExtra("name"));
    }

    @Test
    public void categoryScreenListsOnlyItsStories() {
        // splash() fills the server settings in Constant before the category screen is opened on
        // its own.
        splash();
        Intent intent = new Intent(app, CategoryItemActivity.class).putExtra("Id", "2").putExtra("name", "Shiva Purana");
        CategoryItemActivity screen = Robolectric.buildActivity(CategoryItemActivity.class, intent).setup().get();
        assertEquals("Shiva Purana", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = list(screen, R.id.vertical_courses_list);
        waitFor(() -> list.getAdapter() != null);
        // Only the two stories of category "2" appear, with ad slots at 0 and 2 under the same
        // interval rule as the grid.
        assertEquals(List.of("[ad]", "Markandeya and Yama", "[ad]", "The Birth of Ganesha"), titles(list));
    }

    @Test
    public void latestListsNewestFirstWithAdSlots() {
        // Newest first: the first story matches the first title on the home screen, and the
        // oldest, The Churning of the Ocean, comes last.
        RecyclerView list = open(main(), R.id.nav_latest);
        assertEquals(List.of("[ad]", "Garuda Brings the Nectar", "[ad]", "Markandeya and Yama", "Krishna Lifts the Hill",
                "[ad]", "The Birth of Ganesha", "Dhruva and the Pole Star", "[ad]", "The Churning of the Ocean"), titles(list));
    }

    @Test
    public void favouritesShowBookmarksAndReloadOnResume() {
        MainActivity main = main();
        RecyclerView list = open(main, R.id.nav_favourite);
        // With no bookmarks the list is empty and the not-found view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_not_found).getVisibility());

        ContentValues values = new ContentValues();
        values.put("id", "3");
        values.put("title", "The Birth of Ganesha");
        values.put("image", "http://127.0.0.1:8765/img/s3.png");
        // Writes the bookmark straight into the favourites database, without going through the
        // story screen.
        new DatabaseHelper(app).addFavourite("favourite", values, null);
        // Calls onResume on the fragment that fills Container, which makes it read the favourites
        // again without a full lifecycle pass.
        main.getSupportFragmentManager().findFragmentById(R.id.Container).onResume();
        assertEquals(List.of("The Birth of Ganesha"), titles(list(main, R.id.vertical_courses_list)));
        assertEquals(View.GONE, main.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void recentListsEveryStoryReadNewestFirst() {
        // The recent screen starts with an empty history and shows its not-found view.
        DatabaseHelperRecent recent = new DatabaseHelperRecent(app);
        ActivityController<ActivityRecent> controller = Robolectric.buildActivity(ActivityRecent.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.lyt_not_found).getVisibility());
        for (String title : new String[] {"One", "Two", "Three", "Four"}) {
            ContentValues values = new ContentValues();
            // The ids are title lengths, so "One" and "Two" both get id 3. Both still appear
            // below, so addFavourite keeps rows that share an id.
            values.put("id", title.length());
            values.put("title", title);
            recent.addFavourite("recent", values, null);
        }
        // Pause and resume reload the list, which runs from the last entry added to the first.
        controller.pause().resume();
        assertEquals(List.of("Four", "Three", "Two", "One"), titles(list(controller.get(), R.id.vertical_courses_list)));
    }
}
