/*
 * Tracks the device's first locale in a BehaviourObservable. The constructor publishes the current
 * locale at once, and a callback on the application context publishes a new one on each
 * configuration change. Observers added at any later time receive the latest locale as soon as
 * they subscribe.
 */
package com.talsano.surveys.helpers;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Publishes the device locale now and again whenever the configuration changes.
 */
public final class LocaleProvider {
    public final BehaviourObservable<Locale> localeObservable = new BehaviourObservable<>();

    public LocaleProvider(Context context) {
        localeObservable.notifyObservers(localeOf(context.getResources().getConfiguration()));
        // The callback is registered on the application context, so configuration changes are
        // reported for the whole app and not tied to the passed context.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
                localeObservable.notifyObservers(localeOf(configuration));
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    private static Locale localeOf(Configuration configuration) {
        // Takes the first entry of the configuration's locale list and falls back to
        // Locale.getDefault() when the list gives no first locale.
        Locale locale = ConfigurationCompat.getLocales(configuration).get(0);
        return locale == null ? Locale.getDefault() : locale;
    }
}
