// Stand-in for the AdMob SDK (no registry serves it): a banner that shows a plain grey strip of
// its size once loaded for a non-empty ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new AdLoadCallback<AdView>() {
            @Override
            public void onAdLoaded(AdView ad) {
                setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
                setBackgroundColor(Color.LTGRAY);
            }
        }.answer(adUnitId, this);
    }
}
