package lib.android.paypal.com.magnessdk;

import android.content.Context;

/**
 * What the app hands the SDK: its context and the address the collected data is submitted to.
 */
public final class MagnesSettings {
    public final Context context;
    public final String submitUrl;

    public MagnesSettings(Context context, String submitUrl) {
        this.context = context;
        this.submitUrl = submitUrl;
    }
}
