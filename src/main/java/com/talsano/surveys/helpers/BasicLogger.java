package com.talsano.surveys.helpers;

import android.util.Log;

/**
 * Writes the part's messages to logcat, only when logging is enabled.
 */
public final class BasicLogger {
    private static final String TAG = "TalsanoSurveys";
    /**
     * Fixed at construction. Switching logging on or off needs another init.
     */
    public final boolean enabled;

    public BasicLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
