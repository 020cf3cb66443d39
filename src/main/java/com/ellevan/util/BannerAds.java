package com.ellevan.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixidev.gdpr.GDPRChecker;

/**
 * AdMob banners, and the ad request that every AdMob load here uses.
 */
public class BannerAds {

    /** Adds an AdMob banner to the layout while banner ads are on and the session is not ad-free. */
    public static void showBannerAds(Activity activity, LinearLayout layout) {
        // Nothing is added until the splash screen has set all three settings, since they default
        // to "".
        if (Constant.SAVE_ADS_BANNER_ON_OFF.equals("true") && Constant.SAVE_ADS_SHOW.equals("true")
                && Constant.SAVE_BANNER_TYPE.equals("admob")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(Constant.SAVE_ADS_BANNER_ID);
            adView.setAdSize(AdSize.BANNER);
            // The view joins the layout before the load starts, so the banner shows as soon as it
            // arrives.
            layout.addView(adView);
            adView.loadAd(getAdRequest());
        }
    }

    /** An AdMob request that asks for non-personalised ads ("npa" = "1") when GDPRChecker says so. */
    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Read on every call, so a changed consent choice applies to the next request.
        if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
