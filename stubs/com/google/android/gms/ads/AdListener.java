// Stand-in for Google Mobile Ads' AdListener: the callback that AdView's failed load reaches.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
