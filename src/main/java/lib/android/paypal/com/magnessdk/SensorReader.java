/*
 * Records readings from one hardware sensor as JSON for upload. run registers this object as a
 * listener on the given handler, counts it in the shared activeCount, copies the sensor's
 * descriptive fields into sensorData and tags it with "t". While registered, onSensorChanged
 * appends throttled samples. stopAndCollect unregisters, lowers the count and returns sensorData
 * with the samples under "p". sensorData, samples and collectedData must be assigned before run
 * and before events arrive.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import lib.android.paypal.com.magnessdk.log.ErrorLogger;
import lib.android.paypal.com.magnessdk.network.base.BackgroundTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorReader extends BackgroundTask implements SensorEventListener {
    // Listeners registered across all readers; no new ones are registered at 120.
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    public final SensorManager sensorManager;
    public final Sensor sensor;
    /**
     * Android sensor type: 1 is the accelerometer, 4 the gyroscope and 2 the magnetic field; it
     * also picks the "t" tag.
     */
    public final int sensorType;
    public JSONArray samples;
    public final Handler handler;
    /**
     * Time of the last accepted sample in milliseconds; starting at 0 lets the first event
     * through.
     */
    public long lastSampleTime = 0;
    public JSONObject sensorData;
    public JSONArray collectedData;

    public SensorReader(Context context, Handler handler, int sensorType) {
        this.handler = handler;
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        this.sensorManager = sensorManager;
        this.sensorType = sensorType;
        // getDefaultSensor returns null when the device lacks this type; run then registers
        // nothing and stopAndCollect returns an empty object.
        this.sensor = sensorManager.getDefaultSensor(sensorType);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    // Keeps at most 150 samples, taken more than 25 ms apart.
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: after a sample accepted at 1000 ms, an event at 1020 ms is dropped because 20
        // is not over 25, while one at 1026 ms is kept; once 150 samples exist, every later event
        // is ignored.
        if (currentTimeMillis - this.lastSampleTime > 25 && this.samples.length() < 150) {
            // Each sample is [x, y, z] as decimal strings followed by the timestamp.
            JSONArray sample = new JSONArray();
            sample.put(String.valueOf((double) sensorEvent.values[0]));
            sample.put(String.valueOf((double) sensorEvent.values[1]));
            sample.put(String.valueOf((double) sensorEvent.values[2]));
            sample.put(currentTimeMillis);
            this.samples.put(sample);
            this.lastSampleTime = currentTimeMillis;
        }
    }

    public final JSONObject stopAndCollect() {
        Sensor sensor = this.sensor;
        if (sensor == null) {
            return new JSONObject();
        }
        this.sensorManager.unregisterListener(this, sensor);
        AtomicInteger atomicInteger = activeCount;
        // Decrementing only when positive keeps the shared count from dropping below zero, even
        // for a reader that was never registered.
        if (atomicInteger != null && atomicInteger.get() > 0) {
            atomicInteger.getAndDecrement();
        }
        try {
            // Samples go under "p", sensorData is appended to collectedData, and that same object
            // is returned to the caller.
            this.sensorData.put("p", this.samples);
            this.collectedData.put(this.sensorData);
        } catch (JSONException e) {
            ErrorLogger.log(SensorReader.class, e);
        }
        return this.sensorData;
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        // Without a handler or a sensor nothing is registered and the count is unchanged.
        if (handler != null) {
            SensorManager sensorManager = this.sensorManager;
            Sensor sensor = this.sensor;
            if (sensor != null) {
                try {
                    AtomicInteger atomicInteger = activeCount;
                    if (atomicInteger == null || atomicInteger.get() >= 120) {
                        return;
                    }
                    // 50000 is the sampling period in microseconds (50 ms); events are delivered
                    // on the handler's thread.
                    sensorManager.registerListener(this, sensor, 50000, handler);
                    atomicInteger.getAndIncrement();
                    JSONObject sensorInfo = SensorInfo.toJson(sensor);
                    JSONObject data = this.sensorData;
                    Iterator<String> keys = sensorInfo.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // Keys already present in sensorData are kept, so the sensor's info does
                        // not overwrite them.
                        if (!data.has(next)) {
                            try {
                                data.put(next, sensorInfo.opt(next));
                            } catch (JSONException e) {
                                ErrorLogger.log(SensorInfo.class, e);
                            }
                        }
                    }
                    this.sensorData = data;
                    int i = this.sensorType;
                    try {
                        // Types 1, 4 and 2 map to "ac", "gy" and "mg", the same keys the
                        // collector's flags use.
                        if (i == 1) {
                            data.put("t", "ac");
                        }
                        if (i == 4) {
                            this.sensorData.put("t", "gy");
                        }
                        if (i == 2) {
                            this.sensorData.put("t", "mg");
                        }
                    } catch (JSONException e2) {
                        ErrorLogger.log(SensorReader.class, e2);
                    }
                } catch (JSONException e3) {
                    ErrorLogger.log(SensorReader.class, e3);
                }
            }
        }
    }
}
