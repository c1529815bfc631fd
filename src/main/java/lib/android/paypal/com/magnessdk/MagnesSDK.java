/*
 * Keeps one process-wide SDK object holding the app's settings, context and session config, and
 * uses it to start each collection. setUp must run before collectAndSubmit, which otherwise
 * throws; setUp also builds the SessionConfig from the device's cached config. collectAndSubmit
 * wires a new SensorCollector with a main-looper handler, starts three sensor readers, publishes
 * the collector as SensorCollector.instance and posts a delayed SensorUploadTask. It returns the
 * pairing id at once, so the caller never waits for the delayed task.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Shared SDK state; the app sets context and settings, the session config is built on first use.
 */
public final class MagnesSDK {
    /**
     * Created lazily by getInstance; being public, it can also be replaced or cleared directly.
     */
    public static MagnesSDK instance;
    public Context context;
    public MagnesSettings settings;
    public SessionConfig sessionConfig;

    /**
     * synchronized, so two threads making the first call can't each create their own instance.
     */
    public static synchronized MagnesSDK getInstance() {
        if (instance == null) {
            instance = new MagnesSDK();
        }
        return instance;
    }

    public MagnesSettings setUp(MagnesSettings magnesSettings) throws InvalidInputException {
        if (magnesSettings == null) {
            throw new InvalidInputException("Settings are required");
        }
        settings = magnesSettings;
        // The context is taken from the settings; SessionConfig reads its cached config through it
        // on the next line.
        context = magnesSettings.context;
        sessionConfig = new SessionConfig(context, magnesSettings);
        return magnesSettings;
    }

    /**
     * Starts the accelerometer, gyroscope and magnetometer readers (those the session config leaves on)
     * and submits their samples under the client metadata id after SUBMIT_DELAY_MS. A blank id gets a
     * new one.
     */
    public MagnesResult collectAndSubmit(Context context, String clientMetadataId, HashMap<String, String> additionalData)
            throws InvalidInputException {
        if (settings == null) {
            throw new InvalidInputException("setUp must come first");
        }
        // A null or empty id becomes a random UUID with its dashes removed, i.e. 32 hex
        // characters; any other id, even one of only spaces, is used unchanged.
        String pairingId = clientMetadataId == null || clientMetadataId.isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : clientMetadataId;
        SensorCollector collector = new SensorCollector();
        // Main-looper handler, so the delayed upload task runs on the main thread whatever thread
        // called this method.
        collector.handler = new Handler(Looper.getMainLooper());
        collector.settings = settings;
        collector.pairingId = pairingId;
        collector.sensorResults = new JSONArray();
        try {
            // put with a boolean throws only for a null name, so the catch turns a JSONException
            // that can't happen here into an unchecked one.
            collector.sensorConfig = new JSONObject().put("ac", true).put("gy", true).put("mg", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        collector.startSensorReader(96, settings);
        collector.startSensorReader(97, settings);
        collector.startSensorReader(102, settings);
        // Published before the delayed post; a second collectAndSubmit replaces it with its own
        // collector.
        SensorCollector.instance = collector;
        collector.handler.postDelayed(new SensorCollector.SensorUploadTask(collector, collector.sensorConfig), SUBMIT_DELAY_MS);
        return new MagnesResult(pairingId);
    }

    /**
     * 2000 ms, so the readers sample for two seconds before the upload task runs.
     */
    public static final long SUBMIT_DELAY_MS = 2000;
}
