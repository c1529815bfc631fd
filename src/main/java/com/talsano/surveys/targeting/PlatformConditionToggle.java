/*
 * Passes only when the platforms list contains "android"; the flag is fixed at construction and
 * nothing needs releasing.
 */
package com.talsano.surveys.targeting;

import java.util.List;

public final class PlatformConditionToggle extends ConditionToggle {

    public PlatformConditionToggle(final List<String> platforms, final Listener listener) {
        super(listener);
        conditionPassed = platforms.contains("android");
    }

    @Override
    public void clear() { }
}
