// Stand-in for the AdMob SDK (no registry serves it): a native ad, reduced to its headline.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
