/*
 * Carries the app context and the submit URL the SDK uses, built through a Builder that finds the
 * URL in the app manifest. The Builder's setters only record values and return the builder for
 * chaining. build() needs the context: it looks up the manifest meta-data, throws
 * InvalidInputException when there is no context or no URL, and stores the application context.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What the app hands the SDK: its context and the address the collected data is submitted to.
 */
public final class MagnesSettings {
    public final Context context;
    /**
     * Read by SubmitRequest as the target of each POST.
     */
    public final String submitUrl;

    public MagnesSettings(Context context, String submitUrl) {
        this.context = context;
        this.submitUrl = submitUrl;
    }

    /**
     * Settings as an integration gives them; the submit address is the app manifest's
     * lib.android.paypal.com.magnessdk.submitUrl meta-data.
     */
    public static final class Builder {
        private final Context context;
        public MagnesSource source;
        /**
         * LIVE unless setMagnesEnvironment is called.
         */
        public Environment environment = Environment.LIVE;
        public boolean beaconDisabled;
        public boolean hasUserLocationConsent;
        public String appGuid;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMagnesSource(MagnesSource source) {
            this.source = source;
            return this;
        }

        public Builder setMagnesEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder disableBeacon(boolean disabled) {
            this.beaconDisabled = disabled;
            return this;
        }

        public Builder setHasUserLocationConsent(boolean consent) {
            this.hasUserLocationConsent = consent;
            return this;
        }

        public Builder setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public MagnesSettings build() throws InvalidInputException {
            if (context == null) {
                throw new InvalidInputException("A context is required");
            }
            // Stays null when the package can't be found, the app has no meta-data, or the key is
            // missing or not a string; every one of these ends in the exception below.
            String url = null;
            try {
                Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                url = meta == null ? null : meta.getString("lib.android.paypal.com.magnessdk.submitUrl");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (url == null) {
                throw new InvalidInputException("No submit address configured");
            }
            // The application context is stored, so the settings don't keep the caller's activity
            // alive.
            return new MagnesSettings(context.getApplicationContext(), url);
        }
    }
}
