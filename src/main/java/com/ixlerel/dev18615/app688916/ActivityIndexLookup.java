/*
 * Scans the class names an activity reports for itself and returns the first position whose text
 * equals that activity's own fully qualified class name.
 */
package com.ixlerel.dev18615.app688916;

/**
 * Finds a screen among the app's screens.
 */
public final class ActivityIndexLookup {

    private ActivityIndexLookup() {
    }

    /**
     * The position of the activity's class in its getActivityClasses(), -1 when it is absent.
     */
    public static int indexOf(AndromoActivity activity) {
        String[] classes = activity.getActivityClasses();
        for (int i = 0; i < classes.length; i++) {
            // Matching is by exact fully qualified name, and on duplicates the first position
            // wins.
            if (activity.getClass().getName().equals(classes[i])) {
                return i;
            }
        }
        return -1;
    }
}
