/*
 * Fixes the order in which every screen is built: theme, the framework's creation, the subclass's
 * layout, its title, the action bar's look and finally the interstitial check. Subclasses answer
 * the abstract questions, and the base calls them in that order from onCreate. The ad slot hook
 * and the helper that reads the interstitial mode hang off the same class.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: theme, layout, title, action bar, the interstitial check and the ad slot.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * The screen's theme, set before the window is made. Public, as the framework's hidden method
     * of that name that it overrides.
     */
    public int getThemeResId() {
        // Default for screens that do not override it; the pager screen answers the pinned variant
        // instead, as its test checks.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void inflateLayout();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    /**
     * True hides the action bar's own body, its background and title; its actions, and so the
     * options menu, stay reachable over the content.
     */
    protected abstract boolean isToolbarHidden();

    protected abstract String getScreenName();

    protected abstract boolean shouldShowInterstitial();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before super.onCreate builds the window's decor; set
        // afterwards, it would not reach the window or the action bar.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        inflateLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // The chosen theme may give no action bar, so a null one is skipped and hiding then does
        // nothing.
        if (actionBar != null && isToolbarHidden()) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Runs on every creation, so a recreated screen checks for an interstitial again.
        if (shouldShowInterstitial()) {
            AdLoader.showInterstitial(this);
        }
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Reloads the screen's ad slot; the base has none, the screens that hold one override this.
     */
    public void refreshAdLayout() {
    }

    /**
     * Decides when a screen shows an interstitial ad. Mode "none" never shows one.
     */
    public static class InterstitialHelper {

        public boolean shouldShow(Activity activity, String mode) {
            // Compares from the constant's side, so a null mode counts as any mode other than none
            // and shows the ad.
            return !"none".equals(mode);
        }
    }
}
