/*
 * Both calls ignore their arguments and do nothing.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: the ad slot stays empty and no
 * interstitial is shown.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPosition position) {
    }

    public static void showInterstitial(Activity activity) {
    }
}
