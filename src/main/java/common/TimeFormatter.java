/*
 * Formats media durations for display with fixed US digits.
 */
package common;

import java.util.Locale;

public class TimeFormatter {

    /**
     * A duration in milliseconds as m:ss, or as h:mm:ss from an hour on.
     */
    public static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds: 59999 gives 0:59, 65000 gives 1:05 and
        // 3725000 gives 1:02:05.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
