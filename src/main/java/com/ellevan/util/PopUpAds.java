package com.ellevan.util;

import android.content.Context;
import android.content.Intent;

import com.ellevan.StoryDetailsActivity;

/**
 * The story twin of PopUpAdsCat: the same interstitial on every Nth tap (the same counter and
 * settings), then StoryDetailsActivity with the extra "Id".
 */
public abstract class PopUpAds {

    public static void ShowInterstitialAds(final Context mContext, final String Id) {
        // Only builds the story intent. Counting taps and deciding whether an interstitial comes
        // first are left to PopUpAdsCat.
        PopUpAdsCat.ShowInterstitialAds(mContext, new Intent(mContext, StoryDetailsActivity.class).putExtra("Id", Id));
    }
}
