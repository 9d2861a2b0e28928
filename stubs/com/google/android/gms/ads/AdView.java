// Stand-in for Google Mobile Ads' AdView: there is no ad network here, so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // No ad network: the load fails at once with a network error (code 2).
    public void loadAd(AdRequest adRequest) {
        // Fires before loadAd returns; the real SDK calls back later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(2);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
