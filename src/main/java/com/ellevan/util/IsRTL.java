package com.ellevan.util;

import android.app.Activity;
import android.view.View;

import com.ganesh.puran.R;

public class IsRTL {

    /** Lays the screen out right to left when R.string.isRTL is "true". */
    public static void ifSupported(Activity activity) {
        // parseBoolean ignores case, so "TRUE" counts. Any other text, including empty, keeps
        // left-to-right.
        if (Boolean.parseBoolean(activity.getString(R.string.isRTL))) {
            // Set on the decor view so every view of the window inherits it.
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
