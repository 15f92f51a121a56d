/*
 * Only a holder for AdPosition.
 */
package com.ixlerel.dev18615.app688916;

/**
 * Stand-in for the ad service's settings, which are not rebuilt here: only the slot positions the
 * screens name.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public enum AdPosition {
        CONTENT
    }
}
