/*
 * Reuses StoryAdapter for counting, view types and null ad slots, replacing only the row layout
 * and the bind step.
 */
package com.ellevan.adapter;

import android.content.Context;
import android.view.View;

import com.ganesh.puran.R;
import com.ellevan.MainActivity;
import com.ellevan.item.ItemApp;

import java.util.ArrayList;

/** Promoted apps, name and logo; a tap opens the app's store page. */
public class AppsAdapter extends StoryAdapter {

    public AppsAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.row_home_item;
    }

    @Override
    protected void bind(View row, Object item) {
        // Every non-null entry must be an ItemApp, or this cast throws while binding.
        ItemApp app = (ItemApp) item;
        show(row, app.getAppName(), app.getAppLogo());
        row.setOnClickListener(v -> MainActivity.openStorePage(context, app.getPackageName()));
    }
}
