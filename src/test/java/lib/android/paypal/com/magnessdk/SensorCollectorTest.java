/*
 * Drives SensorCollector against Robolectric's shadow SensorManager and a loopback HTTP server
 * that queues every body posted to /submit. setUp points MagnesSettings at that server and fills
 * in the context, settings and sessionConfig of the shared MagnesSDK instance. collector() builds
 * a collector with a main-looper handler, a JSON sensor config and an empty results array. The
 * first test waits for the accelerometer reader, injects one event, runs the upload task directly
 * and checks the submitted payload. The second checks that a sensor whose flag is false gets a
 * reader that is never registered as a listener.
 */
package lib.android.paypal.com.magnessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorCollectorTest {
    /**
     * Filled on the server's handler thread and drained by the test thread, so a blocking queue
     * hands bodies across safely.
     */
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private HttpServer server;
    private MagnesSettings settings;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the submit URL
        // is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/submit", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        settings = new MagnesSettings(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/submit");
        // MagnesSDK.getInstance() returns a single shared object, so each setUp overwrites the
        // fields a previous test may have left.
        MagnesSDK sdk = MagnesSDK.getInstance();
        sdk.context = context;
        sdk.settings = settings;
        sdk.sessionConfig = null;
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // addSensor makes getDefaultSensor return these shadow sensors, so both types exist for
        // the collector to find.
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private SensorCollector collector(String config) throws Exception {
        SensorCollector collector = new SensorCollector();
        collector.handler = new Handler(Looper.getMainLooper());
        collector.sensorConfig = new JSONObject(config);
        collector.sensorResults = new JSONArray();
        collector.settings = settings;
        collector.pairingId = "pair-1";
        return collector;
    }

    @Test
    public void sensorEventsReachSubmittedPayload() throws Exception {
        SensorCollector collector = collector("{\"ac\":true,\"gy\":false}");
        collector.startSensorReader(96, settings);
        SensorReader reader = collector.accelerometerReader;
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        // Polls every 10 ms, for at most 60 seconds, until the reader's sensorData holds "t". Only
        // then is the event sent to the listeners.
        while (!reader.sensorData.has("t") && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }

        // Delivers one reading to every registered listener. The values 1.5, -2 and 9.75 are
        // expected back as the strings "1.5", "-2.0" and "9.75".
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2f, 9.75f}).build());
        // Runs the upload on the test thread instead of waiting for it to be scheduled. The HTTP
        // post it makes lands in bodies.
        new SensorCollector.SensorUploadTask(collector, collector.sensorConfig).run();

        // Waits up to 60 seconds. A null here means nothing was posted, and the assertion reports
        // it.
        String body = bodies.poll(60, TimeUnit.SECONDS);
        assertNotNull("nothing submitted", body);
        JSONObject payload = new JSONObject(body);
        assertEquals("pair-1", payload.getString("pairing_id"));
        JSONArray results = payload.getJSONArray("s");
        // Only the accelerometer result is expected, because the config sets "gy" to false.
        assertEquals(1, results.length());
        assertEquals("ac", results.getJSONObject(0).getString("t"));
        JSONArray sample = results.getJSONObject(0).getJSONArray("p").getJSONArray(0);
        assertEquals("1.5", sample.getString(0));
        assertEquals("-2.0", sample.getString(1));
        assertEquals("9.75", sample.getString(2));
        // After the upload the accelerometer reader is no longer registered with the sensor
        // manager.
        assertFalse(sensors.hasListener(reader));
    }

    @Test
    public void sensorWithFlagOffIsNotStarted() throws Exception {
        SensorCollector collector = collector("{\"ac\":true,\"gy\":false}");
        collector.startSensorReader(97, settings);
        // Gives the start 100 ms, so a late registration of the gyroscope reader would show up
        // before the check.
        Thread.sleep(100);

        assertNotNull(collector.gyroscopeReader);
        assertFalse(sensors.hasListener(collector.gyroscopeReader));
    }
}
