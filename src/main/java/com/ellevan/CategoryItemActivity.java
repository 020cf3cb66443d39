/*
 * Sets up a toolbar titled from the intent and places one LatestFragment in R.id.Container,
 * handing it the intent's extras unchanged; loading the stories is left to the fragment.
 */
package com.ellevan;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ganesh.puran.R;
import com.ellevan.fragment.LatestFragment;
import com.ellevan.util.IsRTL;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** The stories of one category (extras "Id" and "name"): LatestFragment's list, asked for that category. */
public class CategoryItemActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_item);
        IsRTL.ifSupported(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing "name" extra gives a null title, so the toolbar shows no title text.
        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment with its arguments, so
        // making one here would only swap in a fresh copy.
        if (savedInstanceState == null) {
            Fragment fragment = new LatestFragment();
            // The whole extras Bundle is passed, not just "Id", so the fragment sees both keys.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts exactly as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
