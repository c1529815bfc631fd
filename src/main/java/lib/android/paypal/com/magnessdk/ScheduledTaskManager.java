/*
 * Provides one shared manager, created lazily by the synchronized getInstance; its constructor
 * builds JSON containers and a Timer but keeps no reference to any of them.
 */
package lib.android.paypal.com.magnessdk;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduledTaskManager extends MagnesComponent {
    public static ScheduledTaskManager instance;

    public ScheduledTaskManager() {
        new JSONObject();
        new JSONArray();
        new JSONArray();
        new Timer();
    }

    public static synchronized ScheduledTaskManager getInstance() {
        if (instance == null) {
            instance = new ScheduledTaskManager();
        }
        return instance;
    }

}
