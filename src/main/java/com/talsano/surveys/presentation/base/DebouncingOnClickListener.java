package com.talsano.surveys.presentation.base;

import android.view.View;

/**
 * Lets one click through and ignores the others until the main thread has handled it, so a
 * double tap does not submit twice.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick();
        }
    }

    public abstract void doClick();
}
