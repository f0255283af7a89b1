/*
 * Extends the game activity so it shows full-screen ads on a randomized timer, drawing on a Google
 * Mobile Ads interstitial, a Google rewarded ad and Unity Ads placements. onCreate initializes
 * both SDKs and starts the first loads; onResume starts a chain of delayed ticks on handler, and
 * onPause cancels it. Each tick calls showNextAd, which steps through a three-tick cycle kept in
 * count and picks an ad by coin flip, falling back to Unity when the chosen Google ad is not
 * loaded. Load callbacks set isInterLoaded and isVideoLoaded, and showDia and hideDia place a
 * loading dialog around each Google show.
 */
package com.wellato.pikacrafting22;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mojang.minecraftpe.MainActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class PikaCrafting extends MainActivity {
    /**
     * Created once in onCreate and then reused; after each close, its listener requests the next
     * ad.
     */
    private InterstitialAd popup = null;
    /**
     * True only after the current videoAd has loaded and before it opens, grants a reward or
     * fails; every Google rewarded show checks it first.
     */
    private boolean isVideoLoaded = false;
    /**
     * Readiness flag for popup, set only by its AdListener.
     */
    private boolean isInterLoaded = false;

    /**
     * Current rewarded ad; it is replaced by a new, loading instance after a close, or whenever a
     * tick finds it unloaded.
     */
    private RewardedAd videoAd;
    private Handler handler;
    /**
     * Position in the three-tick rotation: showNextAd raises it to 1, 2 or 3, and reaching 3
     * resets it to 0.
     */
    int count = 0;
    /**
     * The loading dialog currently on screen, if any; showDia replaces it and hideDia dismisses
     * it.
     */
    DialogLoading diLoading;
    /**
     * Kept in a field so that onDestroy can unregister this same listener instance.
     */
    private IUnityAdsListener unityListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            handler = new Handler();
            MobileAds.initialize(this);

            // Prevents a second interstitial and listener from being created if popup already
            // exists.
            if (this.popup == null) {
                this.popup = new InterstitialAd(this);
                popup.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                this.popup.setAdListener(new AdListener() {
                    // Clearing the flag and loading again right away lets a later tick show a
                    // fresh ad; hideDia also takes the dialog down here, before the 5000 ms backup
                    // timer fires.
                    public void onAdClosed() {
                        isInterLoaded = false;
                        popup.loadAd(new AdRequest.Builder().build());
                        hideDia();
                    }

                    // A failed load only leaves the flag false; the next load request comes from a
                    // fallback branch in showNextAd.
                    public void onAdFailedToLoad(int error) {
                        isInterLoaded = false;

                    }

                    public void onAdLeftApplication() {
                        isInterLoaded = false;

                    }

                    public void onAdOpened() {
                        isInterLoaded = false;

                    }

                    // This is the only place where isInterLoaded becomes true.
                    public void onAdLoaded() {
                        isInterLoaded = true;
                    }
                });
            }

            // The first load starts at creation, so an ad may be ready by the first tick, which
            // comes at least 90 s later.
            popup.loadAd(new AdRequest.Builder().build());


            videoAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/2222222222");

            // The boolean argument is Unity's test-mode switch, turned off here.
            UnityAds.initialize(this, "0000000",
                    false);
            // Every callback is empty; Unity readiness is instead checked with UnityAds.isReady
            // just before each show.
            unityListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(final String placementId) {
                }

                @Override
                public void onUnityAdsStart(final String placementId) {
                }

                @Override
                public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
                }

                @Override
                public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
                }
            };
            UnityAds.addListener(unityListener);


        } catch (Exception e) {
        }
    }

    /**
     * Runs on the UI thread and posts one delayed tick on handler; that tick shows an ad and then
     * calls this method again, so ticks keep coming until onPause clears handler.
     */
    private void scheduleNextAd() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The delay is 90000 ms plus 0 to 29999 ms, so between 90 and just under 120
                    // seconds; for example, nextInt returning 12000 gives 102000 ms.
                    int time = 90000 + new Random().nextInt(30000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNextAd();
                            // Rescheduling from inside the tick keeps a single pending tick for
                            // each chain.
                            scheduleNextAd();
                        }
                    }, time);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Chooses and shows one ad per tick based on count. On tick 1, a coin flip picks the Google
     * interstitial or the rewarded ad. On tick 2, a coin flip picks either Unity's rewardedVideo
     * placement with the Google rewarded ad as backup, or Unity's video placement with the
     * interstitial as backup. On tick 3, count resets and the interstitial is tried. Whenever a
     * Google ad's flag is false, the Unity video placement is shown if ready and a new Google load
     * is requested.
     */
    private void showNextAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    count++;
                    // Only one of the three blocks matches per call: count changes only inside the
                    // count == 3 block, and that block is tested last.
                    if (count == 2) {
                        if (new Random().nextBoolean()) {
                            // The Unity placement is shown directly when ready; otherwise the
                            // Google rewarded ad is tried.
                            if (UnityAds.isReady("rewardedVideo")) {
                                UnityAds.show(PikaCrafting.this, "rewardedVideo");
                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isVideoLoaded) {
                                                // The dialog goes up first and the ad is shown 1200
                                                // ms later, so "Loading Ads..." is visible before
                                                // the ad covers the screen.
                                                showDia();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Every outcome clears isVideoLoaded; only a close
                                                        // replaces videoAd with a new loading ad and hides
                                                        // the dialog.
                                                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                            @Override
                                                            public void onRewardedAdOpened() {
                                                                isVideoLoaded = false;
                                                            }

                                                            @Override
                                                            public void onRewardedAdClosed() {
                                                                isVideoLoaded = false;
                                                                videoAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/2222222222");
                                                                hideDia();
                                                            }

                                                            @Override
                                                            public void onUserEarnedReward(RewardItem reward) {
                                                                isVideoLoaded = false;
                                                            }

                                                            @Override
                                                            public void onRewardedAdFailedToShow(int errorCode) {
                                                                isVideoLoaded = false;
                                                            }
                                                        };
                                                        // The show callback is attached here at show time,
                                                        // separate from the load callback given in
                                                        // createAndLoadRewardedAd.
                                                        videoAd.show(PikaCrafting.this, adCallback);
                                                    }
                                                }, 1200);
                                                // Backup dismissal: if no close callback arrives,
                                                // the dialog is still taken down at 6000 ms, plus
                                                // hideDia's own 400 ms, about 6.4 s after it
                                                // appeared.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideDia();
                                                    }
                                                }, 6000);
                                            } else {
                                                if (UnityAds.isReady("video")) {
                                                    UnityAds.show(PikaCrafting.this, "video");
                                                }
                                                // Replacing videoAd means later load callbacks from
                                                // the old ad no longer change isVideoLoaded, because
                                                // they compare against videoAd.
                                                videoAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/2222222222");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } else {
                            // Unity's video placement takes priority here; the interstitial is
                            // tried only when that placement is not ready.
                            if (UnityAds.isReady("video")) {
                                UnityAds.show(PikaCrafting.this, "video");
                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isInterLoaded) {
                                                showDia();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        popup.show();
                                                    }
                                                }, 1200);
                                                // Backup dismissal for the interstitial path at 5000
                                                // ms; onAdClosed hides the dialog sooner if the ad
                                                // closes first.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideDia();
                                                    }
                                                }, 5000);
                                            } else {
                                                if (UnityAds.isReady("video")) {
                                                    UnityAds.show(PikaCrafting.this, "video");
                                                }
                                                // Requests a new interstitial so that a later tick
                                                // may find isInterLoaded true.
                                                popup.loadAd(new AdRequest.Builder().build());
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }
                        }
                    }

                    // First tick of the cycle: a coin flip chooses between the interstitial path
                    // and the rewarded path, each with the Unity fallback.
                    if (count == 1) {
                        if (new Random().nextBoolean()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isInterLoaded) {
                                            showDia();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    popup.show();
                                                }
                                            }, 1200);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideDia();
                                                }
                                            }, 5000);
                                        } else {
                                            if (UnityAds.isReady("video")) {
                                                UnityAds.show(PikaCrafting.this, "video");
                                            }
                                            popup.loadAd(new AdRequest.Builder().build());
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isVideoLoaded) {
                                            showDia();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                        @Override
                                                        public void onRewardedAdOpened() {
                                                            isVideoLoaded = false;
                                                        }

                                                        @Override
                                                        public void onRewardedAdClosed() {
                                                            isVideoLoaded = false;
                                                            videoAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/2222222222");
                                                            hideDia();
                                                        }

                                                        @Override
                                                        public void onUserEarnedReward(RewardItem reward) {
                                                            isVideoLoaded = false;
                                                        }

                                                        @Override
                                                        public void onRewardedAdFailedToShow(int errorCode) {
                                                            isVideoLoaded = false;
                                                        }
                                                    };
                                                    videoAd.show(PikaCrafting.this, adCallback);
                                                }
                                            }, 1200);
                                            // Same 6000 ms backup dismissal as the rewarded path
                                            // for tick 2.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideDia();
                                                }
                                            }, 6000);
                                        } else {
                                            if (UnityAds.isReady("video")) {
                                                UnityAds.show(PikaCrafting.this, "video");
                                            }
                                            videoAd = createAndLoadRewardedAd("ca-app-pub-0000000000000000/2222222222");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }

                    // On the third tick, count returns to 0 before the show is posted, so the next
                    // tick starts the cycle again at 1.
                    if (count == 3) {
                        count = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isInterLoaded) {
                                        showDia();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                popup.show();
                                            }
                                        }, 1200);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideDia();
                                            }
                                        }, 5000);
                                    } else {
                                        if (UnityAds.isReady("video")) {
                                            UnityAds.show(PikaCrafting.this, "video");
                                        }
                                        popup.loadAd(new AdRequest.Builder().build());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                }

            }
        });


    }


    /**
     * Creates a rewarded ad for the given unit id and starts loading it; the caller has to store
     * the result in videoAd, because the load callbacks only update isVideoLoaded when their ad is
     * the one held there.
     */
    public RewardedAd createAndLoadRewardedAd(String idReward) {
        RewardedAd rewardedAd = new RewardedAd(this, idReward);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // The identity check ignores callbacks from an ad that has since been replaced in
                // videoAd.
                if (rewardedAd == videoAd) {
                    isVideoLoaded = true;
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                if (rewardedAd == videoAd) {
                    isVideoLoaded = false;
                }
            }
        };
        // Loading is asynchronous; the ad is returned at once and isVideoLoaded changes later
        // through the callback.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * On the UI thread, dismisses any previous dialog and then builds and shows a new one, so only
     * one dialog is referenced at a time.
     */
    private void showDia() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (diLoading != null) {
                        diLoading.dismiss();
                    }
                    diLoading = new DialogLoading(PikaCrafting.this);
                    // A transparent window background leaves only the spinner and label visible
                    // over the game.
                    diLoading.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    // Not cancelable, so Back and outside touches do not close it; only hideDia or
                    // a later showDia does.
                    diLoading.setCancelable(false);
                    diLoading.show();
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Dismisses whichever dialog diLoading holds 400 ms after the request reaches the UI thread;
     * if showDia has replaced the dialog in the meantime, the newer one is dismissed.
     */
    private void hideDia() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            diLoading.dismiss();
                        }
                    }, 400);
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // handler can still be null here if onCreate's try block threw before creating it.
            if (handler == null) {
                handler = new Handler();
            }
            // Each resume starts one tick chain; the matching onPause removes it.
            scheduleNextAd();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (handler != null) {
                // Removes the pending tick and with it the rescheduling, which stops the chain;
                // delays posted on the separate Handler instances inside showNextAd are not
                // affected and still run.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onCreate added.
        UnityAds.removeListener(unityListener);
    }
}
