/*
 * Sends one JSON payload as a POST to the settings' submit URL on a background thread and reports
 * the HTTP status to an optional handler. submit() only queues the task; run() does the whole
 * exchange on a pool thread, adding an X-Payload-Transformed header when transformed is set. Any
 * failure, from a malformed URL to a network error, is logged and no message is sent, so the
 * handler hears only about requests that got a response code.
 */
package lib.android.paypal.com.magnessdk.requests;

import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.android.paypal.com.magnessdk.MagnesSettings;
import lib.android.paypal.com.magnessdk.log.ErrorLogger;
import lib.android.paypal.com.magnessdk.network.base.BackgroundTask;

import org.json.JSONObject;

/**
 * Posts a payload as JSON to the settings' submit URL in the background; the response code goes
 * to the handler as a message whose what is the request type.
 */
public final class SubmitRequest extends BackgroundTask {
    public final int requestType;
    public final JSONObject payload;
    public final boolean transformed;
    public final MagnesSettings settings;
    /**
     * May be null; the response code is then dropped.
     */
    public final Handler handler;

    public SubmitRequest(int requestType, JSONObject payload, boolean transformed, MagnesSettings settings,
                         Handler handler) {
        this.requestType = requestType;
        this.payload = payload;
        this.transformed = transformed;
        this.settings = settings;
        this.handler = handler;
    }

    public final void submit() {
        execute();
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(settings.submitUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (transformed) {
                connection.setRequestProperty("X-Payload-Transformed", "1");
            }
            try (OutputStream out = connection.getOutputStream()) {
                // try-with-resources closes the stream, ending the body before the response code
                // is read.
                out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Waits for the reply; a 4xx or 5xx status comes back here as a number, not as an
            // exception.
            int code = connection.getResponseCode();
            connection.disconnect();
            if (handler != null) {
                // Message what is the request type, arg1 the HTTP code (e.g. 200), arg2 always 0;
                // it is handled on the handler's own looper.
                handler.obtainMessage(requestType, code, 0).sendToTarget();
            }
        } catch (Exception e) {
            ErrorLogger.log(SubmitRequest.class, e);
        }
    }
}
