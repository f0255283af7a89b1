// Stand-in for the game host's activity: the game itself is not rebuilt here.
// It is a plain Activity, so that PikaCrafting, which extends it, can run.
package com.mojang.minecraftpe;

import android.app.Activity;

public class MainActivity extends Activity {
}
