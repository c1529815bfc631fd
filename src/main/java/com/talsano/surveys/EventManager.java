/*
 * Holds no state; the constructor accepts a Handler and ignores it.
 */
package com.talsano.surveys;

import android.os.Handler;

public final class EventManager {

    public EventManager(Handler handler) {
    }

}
