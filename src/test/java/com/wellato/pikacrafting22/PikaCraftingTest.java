package com.wellato.pikacrafting22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikaCraftingTest {
    private static final String INTERSTITIAL = "interstitial ca-app-pub-0000000000000000/1111111111";
    private static final String REWARDED = "rewarded ca-app-pub-0000000000000000/2222222222";

    @Before
    public void setUp() {
        // The fill flags are static and some tests clear them, so each test starts with both
        // networks filling.
        MobileAds.fill = true;
        UnityAds.fill = true;
    }

    /** Starts the package's launcher activity as Android does, and lets the ad loads answer. */
    static ActivityController<? extends PikaCrafting> launch() throws Exception {
        // Resolves the launcher activity from the manifest; asSubclass throws if that class is not
        // a PikaCrafting.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.wellato.pikacrafting22");
        Class<? extends PikaCrafting> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(PikaCrafting.class);
        ActivityController<? extends PikaCrafting> controller = Robolectric.buildActivity(activity, intent).setup();
        idle(0);
        return controller;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad stand-ins' log lines, in order. */
    private static List<String> adLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MobileAds") || item.tag.equals("UnityAds")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The ad stand-ins' log lines that start with the word, without it. */
    private static List<String> logged(String word) {
        List<String> lines = new ArrayList<>();
        for (String line : adLog()) {
            // The trailing space keeps "load" from also matching "loaded" lines.
            if (line.startsWith(word + " ")) {
                lines.add(line.substring(word.length() + 1));
            }
        }
        return lines;
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void launchStartsTheHostAndInitialisesBothAdNetworks() throws Exception {
        launch();

        assertEquals(List.of("initialize", "load " + INTERSTITIAL, "load " + REWARDED, "initialize 0000000",
                "loaded " + INTERSTITIAL, "loaded " + REWARDED), adLog());
    }

    @Test
    public void ticksComeEvery90To120SecondsAndRotateThroughThreeAds() throws Exception {
        launch();
        // 89_999 ms is just under the shortest interval of 90 s, so no tick may have shown yet.
        idle(89_999);
        assertTrue(logged("show").isEmpty());

        // 481_200 is four longest intervals (4 × 120_000) plus the 1_200 ms dialog delay, so at
        // least four ads must have shown, in the order Google, Unity, interstitial, Google.
        idle(481_200 - 89_999);
        List<String> shown = logged("show");
        assertTrue(shown.size() >= 4);
        assertTrue(shown.get(0).equals(INTERSTITIAL) || shown.get(0).equals(REWARDED));
        assertTrue(shown.get(1).equals("rewardedVideo") || shown.get(1).equals("video"));
        assertEquals(INTERSTITIAL, shown.get(2));
        assertTrue(shown.get(3).equals(INTERSTITIAL) || shown.get(3).equals(REWARDED));
    }

    @Test
    public void oneTimerOnlyAfterLaunchAndNoDialogLeftShowing() throws Exception {
        launch();
        idle(20 * 60_000);

        int ticks = logged("show").size();
        // Over 1_200_000 ms, 90 s intervals give 13 shows by 1_171_200. 120 s intervals give 9,
        // since the tenth tick at 1_200_000 would show only at 1_201_200. A second timer would
        // push the count past this range.
        assertTrue("ticks: " + ticks, ticks >= 9 && ticks <= 13);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void failedGoogleLoadFallsBackToUnityVideoAndLoadsAgain() throws Exception {
        MobileAds.fill = false;
        launch();
        assertEquals(List.of(INTERSTITIAL, REWARDED), logged("failed to load"));

        idle(120_000);
        // With no Google fill the tick shows the Unity video placement, and the third load line is
        // a new Google load.
        assertEquals(List.of("video"), logged("show"));
        assertEquals(3, logged("load").size());
        assertFalse(dialogShowing());
    }

    @Test
    public void unreadyUnityPlacementFallsBackToTheGoogleAd() throws Exception {
        UnityAds.fill = false;
        launch();

        // 241_200 is two longest intervals plus the dialog delay, and three 90 s ticks would need
        // 270_000, so exactly two shows are expected, the Unity turn falling back to Google.
        idle(241_200);
        List<String> shown = logged("show");
        assertEquals(2, shown.size());
        assertTrue(shown.get(1).equals(INTERSTITIAL) || shown.get(1).equals(REWARDED));
    }

    @Test
    public void loadingDialogOpensBeforeTheAdAndClosesAfterIt() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).runOneTask();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLoading && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        // The message is read as the spinner's second sibling in its parent, not by an ID of its
        // own.
        ProgressBar spinner = dialog.findViewById(11);
        TextView text = (TextView) ((ViewGroup) spinner.getParent()).getChildAt(1);
        assertEquals("Loading Ads...", text.getText().toString());
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
        assertTrue(logged("show").isEmpty());

        idle(1_200);
        assertEquals(1, logged("show").size());
        assertTrue(dialog.isShowing());
        // The dialog stays up another 400 ms after the ad before closing.
        idle(400);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closedGoogleAdLoadsTheNextOneAtOnce() throws Exception {
        launch();
        idle(20 * 60_000);

        List<String> log = adLog();
        int googleShows = 0;
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).equals("show " + INTERSTITIAL) || log.get(i).equals("show " + REWARDED)) {
                googleShows++;
                // Replacing "show" with "load" turns, e.g., "show interstitial ..." into the load
                // line expected right after it.
                assertEquals(log.get(i).replace("show", "load"), log.get(i + 1));
            }
        }
        // At least 9 ticks in twenty minutes, two of every three rotating to Google, give at least
        // 6 Google shows.
        assertTrue(googleShows >= 6);
    }

    @Test
    public void pauseStopsTheTimerAndResumeStartsItAgain() throws Exception {
        ActivityController<? extends PikaCrafting> controller = launch();
        controller.pause();
        // Ten paused minutes would hold at least five ticks if the timer ran.
        idle(10 * 60_000);
        assertTrue(logged("show").isEmpty());

        controller.resume();
        // 121_200 is one longest interval plus the dialog delay, and a second tick would need at
        // least 180_000, so exactly one show.
        idle(121_200);
        assertEquals(1, logged("show").size());
    }
}
