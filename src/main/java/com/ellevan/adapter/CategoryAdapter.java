/*
 * Keeps StoryAdapter's list handling and swaps in the category row layout and a bind that reads
 * ItemCategory. Unlike a story tap, a category tap leaves MainActivity's previous and next list
 * untouched.
 */
package com.ellevan.adapter;

import android.content.Context;
import android.view.View;

import com.ganesh.puran.R;
import com.ellevan.item.ItemCategory;
import com.ellevan.util.PopUpAdsCat;

import java.util.ArrayList;

/** Category cells, with null items as native ad slots; a tap opens the category through PopUpAdsCat. */
public class CategoryAdapter extends StoryAdapter {

    public CategoryAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.row_category;
    }

    @Override
    protected void bind(View row, Object item) {
        ItemCategory category = (ItemCategory) item;
        show(row, category.getCategoryName(), category.getCategoryImage());
        // The id and name are passed separately; AdsTest expects them back as the "Id" and "name"
        // extras of CategoryItemActivity.
        row.setOnClickListener(v -> PopUpAdsCat.ShowInterstitialAds(context, category.getCategoryId(), category.getCategoryName()));
    }
}
