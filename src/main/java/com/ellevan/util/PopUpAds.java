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
import com.ellevan.StoryDetailsActivity;

/**
 * The story twin of PopUpAdsCat: shows an AdMob interstitial on every Nth tap (the same counter
 * and settings), then opens StoryDetailsActivity. Paths that show no ad open the story directly.
 */
public abstract class PopUpAds {

    static private ProgressDialog pDialog;

    static FirebaseEventHandler eventHandler = new FirebaseEventHandler();

    public static void ShowInterstitialAds(final Context mContext, final String Id) {
        eventHandler.logEvent(mContext, "Story Show Story");
        if (Constant.SAVE_ADS_FULL_ON_OFF.equals("true") && Constant.SAVE_ADS_SHOW.equals("true")) {
            // As in PopUpAdsCat, only AdMob interstitials are handled; other types do nothing here
            if (Constant.SAVE_FULL_TYPE.equals("admob")) {
                Constant.AD_COUNT++;
                if (Constant.AD_COUNT == Integer.parseInt(Constant.SAVE_ADS_CLICK)) {
                    Constant.AD_COUNT = 0;
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage(mContext.getString(R.string.loading_msg));
                    pDialog.setCancelable(false);
                    pDialog.show();
                    InterstitialAd.load(mContext, Constant.SAVE_ADS_FULL_ID, BannerAds.getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            interstitialAd.show((Activity) mContext);
                            pDialog.dismiss();
                            eventHandler.logEvent(mContext, "Ads Show interstitialAd");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    goDetailsScreen(mContext, Id);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    pDialog.dismiss();
                                    goDetailsScreen(mContext, Id);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            pDialog.dismiss();
                            goDetailsScreen(mContext, Id);
                        }
                    });
                } else {
                    goDetailsScreen(mContext, Id);
                }
            }
        } else {
            goDetailsScreen(mContext, Id);
        }
    }

    private static void goDetailsScreen(Context context, String Id) {
        Intent intent = new Intent(context, StoryDetailsActivity.class);
        intent.putExtra("Id", Id);
        context.startActivity(intent);
    }
}
