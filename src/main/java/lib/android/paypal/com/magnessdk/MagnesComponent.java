package lib.android.paypal.com.magnessdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's collectors and caches.
 */
public abstract class MagnesComponent {

    /**
     * Transformed payload: each collected sensor object stands under its "t" tag instead of in the
     * "s" list, e.g. {"pairing_id": pairingId, "ac": {...}, "gy": {...}}.
     */
    public static JSONObject buildPayload(String pairingId, JSONArray results) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("pairing_id", pairingId);
        for (int i = 0; i < results.length(); i++) {
            // Entries that aren't objects or lack a "t" tag are skipped; a later entry with the
            // same tag replaces an earlier one.
            JSONObject sensor = results.optJSONObject(i);
            if (sensor != null && sensor.has("t")) {
                payload.put(sensor.getString("t"), sensor);
            }
        }
        return payload;
    }
}
