package com.ellevan.adapter;

import android.content.Context;

import com.ganesh.puran.R;

import java.util.ArrayList;

/** The home screen's row of categories: category cells of a fixed width. */
public class HomeCategoryAdapter extends CategoryAdapter {

    public HomeCategoryAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    @Override
    protected int getRowLayout() {
        // Same layout as AppsAdapter's cells. Binding and taps remain CategoryAdapter's.
        return R.layout.row_home_item;
    }
}
