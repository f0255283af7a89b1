// Stand-in for Google Mobile Ads' reward: the app reads nothing of it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
