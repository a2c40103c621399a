/*
 * Turns strings into dates: epoch milliseconds text into a java.util.Date, and patterned text into
 * a Joda DateTime.
 */
package com.fendevo.smartplus.android.util;

import com.orhanobut.logger.Logger;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtil {

    public static Date convertTimeStamp(String timestamp) {
        // The text must be whole decimal milliseconds; parseLong throws NumberFormatException on
        // anything else, and that is not caught here.
        return getDate(Long.parseLong(timestamp));
    }

    private static Date getDate(long timeStamp) {

        try {
            return new Date(timeStamp);
        } catch (Exception ex) {
            return null;
        }
    }

    public static DateTime strToTime(String str, String pattern) {
        DateTime dateTime = null;

        try {
            DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
            // If the pattern or the text fails to parse, the message is logged and null is
            // returned, so callers must check for null.
            dateTime = fmt.parseDateTime(str);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }

        return dateTime;

    }

}
