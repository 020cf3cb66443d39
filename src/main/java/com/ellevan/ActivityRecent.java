/*
 * Shows the stories that DatabaseHelperRecent holds in a vertical list under a toolbar with an up
 * arrow, or a not-found layout when there are none. onCreate builds the toolbar, the helper, and
 * the list's layout and spacing once. onResume then gives the list a fresh StoryAdapter over the
 * helper's getFavouriteAll result, so stories read while another screen was open appear on return.
 */
package com.ellevan;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.ellevan.adapter.StoryAdapter;
import com.ellevan.db.DatabaseHelperRecent;
import com.ellevan.util.IsRTL;
import com.ellevan.util.ItemOffsetDecoration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** Every story read, newest first; reloaded on each resume. */
public class ActivityRecent extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseHelperRecent databaseHelperRecent;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context here, before any layout is inflated, so its inflation hooks
        // see every view of this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        IsRTL.ifSupported(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_recent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        databaseHelperRecent = new DatabaseHelperRecent(this);
        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume, rather than a change to the old one, is what brings in
        // rows added while this screen was hidden.
        StoryAdapter adapter = new StoryAdapter(this, databaseHelperRecent.getFavouriteAll());
        recyclerView.setAdapter(adapter);
        // Set again on every resume, so the empty layout also hides once a story has been read.
        findViewById(R.id.lyt_not_found).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts exactly as the back key, leaving this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
