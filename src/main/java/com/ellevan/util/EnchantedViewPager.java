package com.ellevan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that shrinks and fades a page as it moves off centre. Pages are found by the tag
 * "ENCHANTED_VIEWPAGER_POSITION" + position that their adapter gives them.
 */
public class EnchantedViewPager extends ViewPager {

    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";
    private static final float SIDE_SCALE = 0.9f;
    private static final float SIDE_ALPHA = 0.5f;

    private boolean scale;
    /**
     * By default pages fade but do not shrink; useScale and removeAlpha change that.
     */
    private boolean alpha = true;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // position is the left page, and offset, from 0 to 1, is how far it has moved. At
                // offset 0.25, the left page is at distance 0.25 and the right page at 0.75.
                transform(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position), offset);
                transform(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + (position + 1)), 1 - offset);
            }
        });
    }

    /** Distance 0 is the centred page, 1 a side page. */
    private void transform(View page, float distance) {
        // No view carries the tag, for example position + 1 past the last page.
        if (page == null) {
            return;
        }
        if (scale) {
            // Distance 0 gives 1.0, 0.5 gives 0.95, and 1 gives 0.9.
            float size = 1 - (1 - SIDE_SCALE) * distance;
            page.setScaleX(size);
            page.setScaleY(size);
        }
        if (alpha) {
            // Distance 0 gives alpha 1.0, 0.5 gives 0.75, and 1 gives 0.5.
            page.setAlpha(1 - (1 - SIDE_ALPHA) * distance);
        }
    }

    /**
     * Takes effect on the next scroll; pages already drawn keep their current look.
     */
    public void useScale() {
        scale = true;
    }

    public void removeAlpha() {
        alpha = false;
    }
}
