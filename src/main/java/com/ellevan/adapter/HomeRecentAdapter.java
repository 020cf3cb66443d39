package com.ellevan.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The home screen's recently read stories, shown and opened as story rows. */
public class HomeRecentAdapter extends StoryAdapter {

    /**
     * Nothing is overridden, so rows and taps behave exactly as in StoryAdapter.
     */
    public HomeRecentAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }
}
