/*
 * Runs the main screen: a toolbar, and a bottom navigation that swaps one of four fragments into
 * R.id.Container. It also holds back handling with an exit prompt and public helpers for more
 * apps, rating, sharing and store pages. Static fields carry state between screens: adapters store
 * the tapped story and its list, and cContext points at the latest MainActivity. Every fragment
 * change goes through loadFragment, which replaces the container and sets the toolbar title
 * together, while highLightNavigation only syncs the checked item and title.
 */
package com.ellevan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ganesh.puran.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.ellevan.fragment.CategoryFragment;
import com.ellevan.fragment.FavouriteFragment;
import com.ellevan.fragment.HomeFragment;
import com.ellevan.fragment.LatestFragment;
import com.ellevan.item.ItemApp;
import com.ellevan.item.ItemStory;
import com.ellevan.util.Constant;
import com.ellevan.util.IsRTL;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Hosts the Home, Category, Latest and Favourite screens in R.id.Container, switched from the
 * bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    /** The story list that the open story came from; null entries are ad slots. */
    public static ArrayList<ItemStory> current_ids = new ArrayList<>();
    /** The open story's id, and the ids of its neighbours in current_ids (-1 for none). */
    public static int currentItem, previousId = -1, nextId = -1;
    /** The running MainActivity; previous and next open their stories from it. */
    public static Context cContext;
    /** The promoted app that the exit prompt offers: the first one that the home screen got. */
    public static ItemApp exitAppDetails;

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    Toolbar toolbar;
    BottomNavigationView navigation;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        IsRTL.ifSupported(this);
        // Set before any fragment loads, and overwritten each time a MainActivity is created.
        cContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.RobotoTextViewStyle);

        navigation = findViewById(R.id.navigation);
        // A new fragment is built on each selection, so switching back to a screen reloads it;
        // returning true lets the tapped item become the checked one.
        navigation.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.nav_category:
                    fragment = new CategoryFragment();
                    break;
                case R.id.nav_latest:
                    fragment = new LatestFragment();
                    break;
                case R.id.nav_favourite:
                    fragment = new FavouriteFragment();
                    break;
                // Any other item id, the home item included, falls back to HomeFragment.
                default:
                    fragment = new HomeFragment();
            }
            // The menu item's own title serves as both the toolbar title and the fragment tag.
            loadFragment(fragment, item.getTitle().toString());
            return true;
        });

        // After recreation the fragment manager restores whichever screen was shown, so home is
        // loaded only on a first start.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment(), getString(R.string.menu_home));
        }
    }

    private void loadFragment(Fragment fragment, String title) {
        // The transaction is not added to the back stack, so the back key never pops screens;
        // onBackPressed below decides instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment, title).commit();
        setToolbarTitle(title);
    }

    /** Checks the navigation item of a screen opened from elsewhere: 0 home, 1 category, 2 latest, 3 favourite. */
    public void highLightNavigation(int position, String title) {
        // position indexes the menu, so it must follow the menu's item order; only the checked
        // state changes, no fragment is loaded and the selection listener is not run.
        navigation.getMenu().getItem(position).setChecked(true);
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void moreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
    }

    public void RateApp() {
        openStorePage(this, getPackageName());
    }

    public void ShareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the share description, a newline, then this app's store address; while the
        // description is still empty the text starts with a bare newline.
        intent.putExtra(Intent.EXTRA_TEXT, Constant.SAVE_APP_SHARE_DESCRIPTION + "\n" + STORE_PAGE + getPackageName());
        startActivity(intent);
    }

    /**
     * Static so AppsAdapter and the exit dialog can open any package's page; the address is
     * STORE_PAGE followed by the package name.
     */
    public static void openStorePage(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
    }

    /** Back leads to the home screen, and there asks whether to exit. */
    @Override
    public void onBackPressed() {
        // findFragmentById gives whatever fragment the container holds now, whether the bottom bar
        // or this method put it there.
        if (getSupportFragmentManager().findFragmentById(R.id.Container) instanceof HomeFragment) {
            showExitDialog();
        } else {
            // The home item is checked first because loadFragment alone leaves the bottom bar on
            // the old item.
            highLightNavigation(0, getString(R.string.menu_home));
            loadFragment(new HomeFragment(), getString(R.string.menu_home));
        }
    }

    private void showExitDialog() {
        // Exit finishes this activity; cancel has a null listener, which only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.exit_msg)
                .setPositiveButton(R.string.exit, (dialog, which) -> finish())
                .setNegativeButton(R.string.cancel, null);
        // With no promoted app stored, the dialog keeps just its title and two buttons; with one,
        // it adds the app's name, logo and an install button for that app's store page.
        if (exitAppDetails != null) {
            ImageView logo = new ImageView(this);
            // Picasso fills the logo asynchronously, so the placeholder shows until the image
            // arrives, possibly after the dialog is already open.
            Picasso.get().load(exitAppDetails.getAppLogo()).placeholder(R.drawable.ic_onesignal_large_icon_default).into(logo);
            builder.setMessage(exitAppDetails.getAppName())
                    .setView(logo)
                    .setNeutralButton(R.string.install, (dialog, which) -> openStorePage(this, exitAppDetails.getPackageName()));
        }
        builder.show();
    }
}
