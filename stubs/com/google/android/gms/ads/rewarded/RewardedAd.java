// Stand-in for Google Mobile Ads' rewarded ad: a show opens the ad, earns the reward and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        MobileAds.answer("rewarded " + adUnitId, new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * The activity is ignored here; the real SDK shows the ad over it before these callbacks come.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        Log.i(MobileAds.TAG, "show rewarded " + adUnitId);
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
