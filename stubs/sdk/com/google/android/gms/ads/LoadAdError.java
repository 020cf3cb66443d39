// Stand-in for the AdMob SDK (no registry serves it): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
