package lib.android.paypal.com.magnessdk;

import android.content.Context;

/**
 * Shared SDK state; the app sets context and settings, the session config is built on first use.
 */
public final class MagnesSDK {
    public static MagnesSDK instance;
    public Context context;
    public MagnesSettings settings;
    public SessionConfig sessionConfig;

    public static synchronized MagnesSDK getInstance() {
        if (instance == null) {
            instance = new MagnesSDK();
        }
        return instance;
    }
}
