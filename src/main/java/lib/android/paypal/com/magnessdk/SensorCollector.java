/*
 * Starts accelerometer, gyroscope and magnetometer readers on request and later gathers their
 * samples into one upload. startSensorReader creates a SensorReader for the requested variable,
 * stores it in a field, and starts it only if the matching flag in sensorConfig is true.
 * SensorUploadTask, run afterwards, stops each stored reader whose flag is set in the list it was
 * given and appends that reader's data to sensorResults. It then submits a payload built with
 * pairingId through SubmitRequest. Both paths share the collector's public fields, which must be
 * set beforehand.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;

import lib.android.paypal.com.magnessdk.log.ErrorLogger;
import lib.android.paypal.com.magnessdk.requests.SubmitRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensorCollector extends MagnesComponent {
    public static SensorCollector instance;
    public VariableFilter variableFilter;
    /**
     * Its "ac", "gy" and "mg" flags decide whether a created reader is started; if it is null, the
     * exception is caught and logged and nothing starts.
     */
    public JSONObject sensorConfig;
    public SensorReader accelerometerReader;
    public SensorReader gyroscopeReader;
    public SensorReader magnetometerReader;
    /**
     * Receives one JSON object per stopped reader; it must be set before SensorUploadTask runs,
     * since the appends happen outside that task's try block.
     */
    public JSONArray sensorResults;
    public Handler handler;
    public MagnesSettings settings;
    public String pairingId = "";

    public SensorCollector() {
    }

    // 96 starts the accelerometer, 97 the gyroscope and 102 the magnetometer.
    public final void startSensorReader(int magVariable, MagnesSettings magnesSettings) {
        try {
            Context context = magnesSettings.context;
            SensorReader reader;
            if (magVariable != 96) {
                if (magVariable != 97) {
                    if (magVariable != 102) {
                        return;
                    }
                    if (!VariableFilter.isEnabled(magVariable)) {
                        return;
                    }
                    // The reader is stored in its field before the config flag is checked, so a
                    // field can be non-null for a reader that was never started; the upload task
                    // relies on its own flag list instead.
                    magnetometerReader = new SensorReader(context, handler, 2);
                    if (!sensorConfig.optBoolean("mg", false)) {
                        return;
                    }
                    reader = magnetometerReader;
                } else {
                    if (!VariableFilter.isEnabled(magVariable)) {
                        return;
                    }
                    gyroscopeReader = new SensorReader(context, handler, 4);
                    if (!sensorConfig.optBoolean("gy", false)) {
                        return;
                    }
                    reader = gyroscopeReader;
                }
            } else {
                if (!VariableFilter.isEnabled(magVariable)) {
                    return;
                }
                accelerometerReader = new SensorReader(context, handler, 1);
                if (!sensorConfig.optBoolean("ac", false)) {
                    return;
                }
                reader = accelerometerReader;
            }
            // Fresh containers for each start: run merges sensor details into sensorData and
            // onSensorChanged appends to samples, so both must exist before execute hands the
            // reader off.
            reader.sensorData = new JSONObject();
            reader.samples = new JSONArray();
            reader.collectedData = new JSONArray();
            reader.execute();
        } catch (Exception e) {
            ErrorLogger.log(SensorCollector.class, e);
        }
    }

    /**
     * Pairs the collector with the per-sensor flag list that decides which readers get stopped and
     * uploaded.
     */
    public static final class SensorUploadTask implements Runnable {
        public final SensorCollector collector;
        public final JSONObject sensorSupportList;

        public SensorUploadTask(final SensorCollector collector, final JSONObject sensorSupportList) {
            this.collector = collector;
            this.sensorSupportList = sensorSupportList;
        }

        @Override
        public final void run() {
            SensorCollector collector = this.collector;
            SensorReader reader = collector.accelerometerReader;
            JSONObject sensorSupportList = this.sensorSupportList;
            // A reader whose device has no such sensor returns an empty object, so sensorResults
            // can hold empty entries.
            if (reader != null && sensorSupportList.optBoolean("ac", false)) {
                collector.sensorResults.put(collector.accelerometerReader.stopAndCollect());
            }

            if (collector.gyroscopeReader != null && sensorSupportList.optBoolean("gy", false)) {
                collector.sensorResults.put(collector.gyroscopeReader.stopAndCollect());
            }

            if (collector.magnetometerReader != null && sensorSupportList.optBoolean("mg", false)) {
                collector.sensorResults.put(collector.magnetometerReader.stopAndCollect());
            }

            try {
                MagnesSDK sdk = MagnesSDK.getInstance();
                // Creates the session configuration on first use so the remote settings below can
                // be read.
                if (sdk.sessionConfig == null) {
                    sdk.sessionConfig = new SessionConfig(sdk.context, sdk.settings);
                }

                JSONObject remoteSettings = sdk.sessionConfig.config.optJSONObject("s");
                boolean transformPayload = false;
                int rate;
                if (remoteSettings != null) {
                    rate = remoteSettings.optInt("r", 0);
                } else {
                    rate = 0;
                }

                // A negative "r" in remote settings "s" selects the buildPayload form: with r = -1
                // the payload comes from buildPayload and transformPayload is true; with r = 0 or
                // no "s" it is a plain object holding "pairing_id" and "s".
                if (rate < 0) {
                    transformPayload = true;
                }

                String pairingId = collector.pairingId;
                JSONArray results = collector.sensorResults;
                JSONObject payload;
                if (transformPayload) {
                    payload = MagnesComponent.buildPayload(pairingId, results);
                } else {
                    payload = new JSONObject();
                    payload.put("pairing_id", pairingId);
                    payload.put("s", results);
                }

                (new SubmitRequest(4, payload, transformPayload, collector.settings, collector.handler)).submit();
            } catch (Exception e) {
                // Failures in configuration lookup, payload building or submission are logged here
                // rather than propagated.
                ErrorLogger.log(SensorCollector.class, e);
            }

        }
    }
}
