package com.talsano.surveys.utils;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;

public final class TalsanoViewUtils {
    /**
     * Animates an option's comment field in and out.
     */
    public static final Transition DEFAULT_QUESTION_COMMENT_TRANSITION = new AutoTransition().setDuration(200);

    private TalsanoViewUtils() {
    }
}
