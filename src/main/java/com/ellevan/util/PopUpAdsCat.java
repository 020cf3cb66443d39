/*
 * Opens a category screen, sometimes after an AdMob interstitial. The public overload builds an
 * intent for CategoryItemActivity and hands it to the shared flow. That flow reads string flags in
 * Constant and counts qualifying calls in Constant.AD_COUNT. On each Nth call it shows a blocking
 * progress dialog while an interstitial loads, then starts the screen whether the ad closes, fails
 * to show or fails to load. When a flag is off or the count is below the threshold, the screen
 * starts at once.
 */
package com.ellevan.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ganesh.puran.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ellevan.CategoryItemActivity;

public abstract class PopUpAdsCat {

    /**
     * Held statically so the asynchronous load callbacks can reach and dismiss the dialog that
     * Loading created.
     */
    static private ProgressDialog pDialog;

    /**
     * The dialog is non-cancellable so the user cannot back out during the load; it must exist
     * before InterstitialAd.load, because both load callbacks dismiss pDialog.
     */
    static private void Loading(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.loading_msg));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    static FirebaseEventHandler eventHandler = new FirebaseEventHandler();

    /**
     * Id and Name travel as extras under the keys "Id" and "name", with differing case.
     */
    public static void ShowInterstitialAds(final Context mContext, final String Id, final String Name) {
        Intent intent = new Intent(mContext, CategoryItemActivity.class);
        intent.putExtra("Id", Id);
        intent.putExtra("name", Name);
        ShowInterstitialAds(mContext, intent);
    }

    /** The interstitial flow, shared with PopUpAds: it ends by opening the given screen. */
    static void ShowInterstitialAds(final Context mContext, final Intent intent) {
        // Logged before any flag check, so every call is recorded even when no ad is shown.
        eventHandler.logEvent(mContext, "Story Show Story");
        //ADS CODE START
        if (Constant.SAVE_ADS_FULL_ON_OFF.equals("true")) {

            if (Constant.SAVE_ADS_SHOW.equals("true")) {

                // Only AdMob interstitials are handled; other types do nothing here
                if (Constant.SAVE_FULL_TYPE.equals("admob")) {

                    // Only calls that pass both "true" flags and the admob type advance the
                    // counter.
                    Constant.AD_COUNT++;

                    // With SAVE_ADS_CLICK "3", calls one and two open the screen directly and the
                    // third loads an ad; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    if (Constant.AD_COUNT == Integer.parseInt(Constant.SAVE_ADS_CLICK)) {

                        // Reset before the load starts, so the next cycle counts from zero
                        // whatever the ad outcome.
                        Constant.AD_COUNT = 0;

                        Loading(mContext);

                        InterstitialAd.load(mContext, Constant.SAVE_ADS_FULL_ID, BannerAds.getAdRequest(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                // The cast requires mContext to be an Activity; any other Context
                                // throws ClassCastException.
                                interstitialAd.show((Activity) mContext);
                                pDialog.dismiss();
                                eventHandler.logEvent(mContext, "Ads Show interstitialAd");
                                // Navigation for a shown ad happens only here, so the screen opens
                                // after the user leaves the ad.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        goDetailsScreen(mContext, intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        pDialog.dismiss();
                                        goDetailsScreen(mContext, intent);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                pDialog.dismiss();
                                // A failed load still opens the screen, so the user is not left
                                // behind the dialog.
                                goDetailsScreen(mContext, intent);
                            }
                        });

                    } else {
                        goDetailsScreen(mContext, intent);
                    }

                }

            } else {
                goDetailsScreen(mContext, intent);
            }

        } else {
            goDetailsScreen(mContext, intent);
        }

    }

    //Go Details Screen
    private static void goDetailsScreen(Context context, Intent intent) {
        context.startActivity(intent);
    }

}
