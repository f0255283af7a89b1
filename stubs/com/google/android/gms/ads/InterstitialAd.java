// Stand-in for Google Mobile Ads' interstitial: a show opens the ad and the user closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored; MobileAds.fill alone decides the answer, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer("interstitial " + adUnitId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        Log.i(MobileAds.TAG, "show interstitial " + adUnitId);
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
