/*
 * Logs an exception at error level with its stack trace; a null message is logged as the word
 * null.
 */
package common;

import android.util.Log;

/**
 * Writes caught exceptions to the Android log.
 */
public class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    public static void log(Exception ex) {
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }
}
