/*
 * Starts the app as the launcher would, through AppHost.main(), and prints what the home screen
 * shows. It writes the toolbar title, the slider's titles and the rows of the categories, apps and
 * latest lists, with ad slots shown as "[ad]", and asserts nothing.
 */
package com.ellevan;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ganesh.puran.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The start command (README): starts the app as its launcher would and prints what the home
 * screen shows. Not one of the tests: `mvn test` leaves it out, `-Dtest=StartApp` runs it.
 */
public class StartApp extends AppHost {

    @Test
    public void start() {
        MainActivity main = main();
        System.out.println("Title:      " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = main.findViewById(R.id.viewPager);
        PagerAdapter slides = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        // If there is no slider adapter, the loop prints an empty list instead of failing.
        for (int i = 0; slides != null && i < slides.getCount(); i++) {
            View page = (View) slides.instantiateItem(pager, i);
            titles.add(((TextView) page.findViewById(R.id.text)).getText().toString());
            // Hands each page back to the adapter once its title has been read.
            slides.destroyItem(pager, i, page);
        }
        System.out.println("Slider:     " + titles);
        print("Categories", list(main, R.id.rv_cat_video));
        print("Apps", list(main, R.id.rv_apps));
        print("Latest", list(main, R.id.rv_latest_video));
    }

    private static void print(String name, RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(title(list, i));
        }
        // %-11s pads the label to 11 characters, and the space after it makes 12. "Categories:" is
        // exactly 11 characters, so every list starts in the same column as the text after "Title:
        // ".
        System.out.printf("%-11s %s%n", name + ":", titles);
    }
}
