package com.bratarex.tracking.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and parses the times shown and received by the app.
 */
public class StringUtils {
    /**
     * The format of a call's start_date as the backend writes it, in UTC.
     */
    private static final String CALL_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String NOTIFICATION_TIME_FORMAT = "dd MMM yyyy, HH:mm";

    /**
     * For example 120 gives "2:00" and 75 gives "1:15".
     */
    public static String secondsToRemainingTimeStr(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The date and time of a timestamp in milliseconds, in the device's time zone.
     */
    public static String getNotificationTimeStr(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(NOTIFICATION_TIME_FORMAT, Locale.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Returns 0 for a null, empty or unparsable string.
     */
    public static long getMillisFromTimeStr(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) {
            return 0L;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(CALL_TIME_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
