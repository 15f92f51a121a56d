/*
 * One entry point that starts the given intent from the given activity, adding nothing to it.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens another screen of the app.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
