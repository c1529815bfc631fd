/*
 * Logs an exception at error level, tagged with the reporting class's simple name.
 */
package lib.android.paypal.com.magnessdk.log;

import android.util.Log;

public final class ErrorLogger {

    public static void log(Class<?> source, Exception e) {
        // String.valueOf turns a null message into the text null.
        Log.e(source.getSimpleName(), String.valueOf(e.getMessage()), e);
    }
}
