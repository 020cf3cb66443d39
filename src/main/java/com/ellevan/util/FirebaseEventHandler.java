package com.ellevan.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs named analytics events.
 */
public class FirebaseEventHandler {

    /** Analytics event names take no spaces, so "Menu Story Share" is logged as Menu_Story_Share. */
    public void logEvent(Context context, String event) {
        // Only spaces are replaced; every other character goes through as it is. The empty Bundle
        // sends the event with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event.replace(' ', '_'), new Bundle());
    }
}
