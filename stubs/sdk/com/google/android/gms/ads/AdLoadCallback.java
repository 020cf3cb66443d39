// Stand-in for the AdMob SDK (no registry serves it): the answer to an ad load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Stand-in only: answers on the main looper, loaded for a non-empty ad unit id, failed for an empty one. */
    public final void answer(String adUnitId, AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            } else {
                onAdLoaded(ad);
            }
        });
    }
}
