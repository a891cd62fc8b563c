/*
 * Turns a date into display text, either with an explicit pattern or in the device's own date and
 * time style.
 */
package helper;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * Formats the date with the pattern when one is given, else with the device's date and time
     * formats.
     */
    public static String format(Context context, Date date, String pattern) {
        if (pattern != null) {
            // The pattern formatter uses the default locale for month and day names.
            return new SimpleDateFormat(pattern).format(date);
        }
        // Date and time are joined by a single space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
