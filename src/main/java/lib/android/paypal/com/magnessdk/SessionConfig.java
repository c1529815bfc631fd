package lib.android.paypal.com.magnessdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's remote config as cached on the device; empty when none is cached.
 */
public final class SessionConfig {
    public JSONObject config;

    public SessionConfig(Context context, MagnesSettings settings) {
        String cached = context.getSharedPreferences("magnes_config", Context.MODE_PRIVATE)
                .getString("config", "{}");
        try {
            config = new JSONObject(cached);
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }
}
