// Stand-in for Unity Ads: no ad network is reached. A shown placement starts and completes at once.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    /** Whether the network has ads to fill the placements; tests and tries turn it off. */
    public static boolean fill = true;

    private static final String TAG = "UnityAds";
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        Log.i(TAG, "initialize " + gameId);
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return initialized && fill;
    }

    public static void show(Activity activity, String placementId) {
        Log.i(TAG, "show " + placementId);
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
