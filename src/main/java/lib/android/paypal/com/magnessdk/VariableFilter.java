package lib.android.paypal.com.magnessdk;

import org.json.JSONArray;

/**
 * Tells whether a variable may be collected: the session config lists turned-off variable codes
 * under "dv".
 */
public final class VariableFilter {

    public static boolean isEnabled(int magVariable) {
        SessionConfig sessionConfig = MagnesSDK.getInstance().sessionConfig;
        // Before setUp there is no config, so every variable counts as enabled.
        if (sessionConfig == null) {
            return true;
        }
        JSONArray disabled = sessionConfig.config.optJSONArray("dv");
        if (disabled != null) {
            for (int i = 0; i < disabled.length(); i++) {
                // Entries that can't be read as an int become -1 and match no real code.
                if (disabled.optInt(i, -1) == magVariable) {
                    return false;
                }
            }
        }
        return true;
    }
}
