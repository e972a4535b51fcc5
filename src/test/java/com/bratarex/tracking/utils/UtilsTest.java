/*
 * Covers three helpers. ErrorMessageFactory's choice between the server's message and the network
 * error text is one. StringUtils' countdown formatting, UTC time parsing and local notification
 * formatting is another. The third is CallItem ordering and its numeric type codes. ApiException
 * and CallItem are filled from JSON text with Gson, so their fields come from serialized names
 * just as in a parsed reply.
 */
package com.bratarex.tracking.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.error.ApiException;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final Gson GSON = new Gson();

    @Test
    public void errorMessagesShowTheServersTextOrTheNetworkError() {
        Context context = RuntimeEnvironment.getApplication();
        // An ApiException with code 401 shows its message unchanged. A NetworkConnectionException,
        // and any other exception such as IllegalStateException("boom"), both map to the
        // error_network string, so the exception's own text is not shown.
        ApiException apiException = GSON.fromJson("{\"code\":401,\"message\":\"Session expired\"}", ApiException.class);
        assertEquals("Session expired", ErrorMessageFactory.create(context, apiException));
        assertEquals(context.getString(R.string.error_network),
                ErrorMessageFactory.create(context, new NetworkConnectionException()));
        assertEquals(context.getString(R.string.error_network),
                ErrorMessageFactory.create(context, new IllegalStateException("boom")));
    }

    @Test
    public void timesAreFormattedAndParsed() {
        // Minutes are not padded and seconds are padded to two digits: 75 gives "1:15", 120 gives
        // "2:00" and 5 gives "0:05".
        assertEquals("1:15", StringUtils.secondsToRemainingTimeStr(75));
        assertEquals("2:00", StringUtils.secondsToRemainingTimeStr(120));
        assertEquals("0:05", StringUtils.secondsToRemainingTimeStr(5));
        // Call times come from the server in UTC.
        assertEquals(90000L, StringUtils.getMillisFromTimeStr("1970-01-01 00:01:30"));
        // 00:01:30 after the epoch is 90 seconds, or 90000 ms. Null, empty and unparseable input
        // give 0 instead of throwing.
        assertEquals(0L, StringUtils.getMillisFromTimeStr(null));
        assertEquals(0L, StringUtils.getMillisFromTimeStr(""));
        assertEquals(0L, StringUtils.getMillisFromTimeStr("yesterday"));
        // The notification format follows the default time zone, so the test sets it to GMT+2 and
        // restores it in finally, leaving other tests in the same JVM unaffected. 90000 ms in
        // GMT+2 is 02:01:30, which is shown to the minute as "01 Jan 1970, 02:01".
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            assertEquals("01 Jan 1970, 02:01", StringUtils.getNotificationTimeStr(90000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void callsSortNewestFirstAndKeepTheirTypeCodes() {
        // Three calls come from JSON, and id 2 has a date that cannot be parsed. A fourth is built
        // from a MissedCall at 12:00 on 2 January and reports id -1.
        List<CallItem> calls = new ArrayList<>(GSON.<List<CallItem>>fromJson("[{\"id\":1,\"start_date\":\"2025-01-02 10:00:00\"},"
                + "{\"id\":2,\"start_date\":\"not a date\"},{\"id\":3,\"start_date\":\"2025-01-03 10:00:00\"}]",
                new TypeToken<List<CallItem>>() { }.getType()));
        calls.add(new CallItem(new MissedCall("101", "+441", StringUtils.getMillisFromTimeStr("2025-01-02 12:00:00"),
                CallItem.Type.REJECTED.getTypeCode())));
        Collections.sort(calls);
        StringBuilder order = new StringBuilder();
        for (CallItem call : calls) {
            order.append(call.getId()).append(' ');
        }
        // Newest first: id 3 on 3 January, then the MissedCall entry at 12:00 on 2 January, then
        // id 1 at 10:00 the same day. Id 2, whose date cannot be parsed, comes last.
        assertEquals("3 -1 1 2 ", order.toString());
        // Index 1 is the entry built from MissedCall, and its stored code 1 reads back as
        // REJECTED.
        assertEquals(CallItem.Type.REJECTED, calls.get(1).getCallType());

        assertEquals(0, CallItem.Type.MISSED.getTypeCode());
        assertEquals(1, CallItem.Type.REJECTED.getTypeCode());
        assertEquals(2, CallItem.Type.SUCCESSFUL.getTypeCode());
        assertEquals(CallItem.Type.SUCCESSFUL, CallItem.Type.getTypeFromCode(2));
        assertEquals(CallItem.Type.REJECTED, CallItem.Type.getTypeFromCode(1));
        // A code outside 0-2, such as 5, falls back to MISSED rather than failing.
        assertEquals(CallItem.Type.MISSED, CallItem.Type.getTypeFromCode(5));
    }
}
