/*
 * Turns an Android Sensor's descriptive fields (name, vendor, version, type, range, resolution,
 * power, minimum delay) into one JSON object for the payload.
 */
package lib.android.paypal.com.magnessdk;

import android.hardware.Sensor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes a sensor for the payload.
 */
public final class SensorInfo {

    public static JSONObject toJson(Sensor sensor) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("name", sensor.getName());
        info.put("vendor", sensor.getVendor());
        info.put("version", sensor.getVersion());
        info.put("type", sensor.getType());
        // JSONObject.put has no float overload, so the floats are widened to double; a NaN or
        // infinite value would make put throw JSONException.
        info.put("max_range", (double) sensor.getMaximumRange());
        info.put("resolution", (double) sensor.getResolution());
        info.put("power", (double) sensor.getPower());
        info.put("min_delay", sensor.getMinDelay());
        return info;
    }
}
