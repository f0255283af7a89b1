// Stand-in for Google Mobile Ads: no ad network is reached. Loads answer on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    /** Whether the network has an ad to fill a load; tests and tries turn it off. */
    public static boolean fill = true;

    public static final String TAG = "MobileAds";
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }

    /** Answers a load later on the main looper: loaded if the network has fill, else failed with no fill. */
    public static void answer(final String ad, final Runnable loaded, final Runnable failed) {
        Log.i(TAG, "load " + ad);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, (fill ? "loaded " : "failed to load ") + ad);
                (fill ? loaded : failed).run();
            }
        });
    }
}
