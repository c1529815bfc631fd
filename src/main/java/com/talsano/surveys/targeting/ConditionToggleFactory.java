/*
 * Immutable holder pairing a locale provider with a Timer, both fixed at construction and exposed
 * as public final fields.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.LocaleProvider;

import java.util.Timer;

public final class ConditionToggleFactory {
    public final LocaleProvider localeProvider;
    public final Timer timer;

    public ConditionToggleFactory(LocaleProvider localeProvider, Timer timer) {
        this.localeProvider = localeProvider;
        this.timer = timer;
    }
}
