// Stand-in for the Kochava attribution SDK (com.kochava.base, not served): it keeps the
// configuration and the events sent, and sends nothing anywhere.
package com.kochava.base;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {
    private static Configuration configuration;
    private static final List<Event> sent = Collections.synchronizedList(new ArrayList<>());

    private Tracker() {}

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    /** Events are kept only once the tracker is configured, as the SDK drops them before. */
    public static void sendEvent(Event event) {
        if (configuration != null) sent.add(event);
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Event {
        final String name;
        String source;
        double price;

        public Event(String name) {
            this.name = name;
        }

        public Event setSource(String source) {
            this.source = source;
            return this;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }
    }
}
