/*
 * Checks how CallsDataProvider merges missed calls stored in an in-memory Room database into pages
 * of server calls, and how it caches those pages. A dynamic proxy for the API records each
 * requested page number and answers with JSON that page() builds in the server's format. load asks
 * for one page and waits until a new CallInfo appears on the provider's stream. It then renders
 * that CallInfo as a string of its start index, end index, total and each item's type initial with
 * its time, so one assertion covers the merge order and the counts.
 */
package com.bratarex.tracking.data;

import static org.junit.Assert.assertEquals;

import android.arch.persistence.room.Room;

import com.bratarex.tracking.TestSupport;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.CallInfo;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.api.response.CallsResponse;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.utils.SessionManager;
import com.bratarex.tracking.utils.StringUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CallsDataProviderTest {
    /**
     * JSON answers keyed by page number; entries can be replaced between loads to change what the
     * server returns.
     */
    private final Map<Integer, String> serverPages = new HashMap<>();
    /**
     * Thread-safe lists, because results arrive asynchronously (load polls for them) while the
     * test thread reads them.
     */
    private final List<Integer> requestedPages = new CopyOnWriteArrayList<>();
    private final List<CallInfo> published = new CopyOnWriteArrayList<>();

    @Test
    public void missedCallsAreMergedIntoTheirPagesAndPagesAreCached() {
        MinutizerDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                MinutizerDatabase.class).allowMainThreadQueries().build();
        // Five missed calls for u1 fall before, between, inside and after the server's times, so
        // every merge position is covered.
        for (String time : new String[]{"11:00", "08:30", "07:30", "05:30", "03:00"}) {
            database.missedCallModel().insertMissedCall(new MissedCall("u1", "+441", millis(time), 0));
        }
        database.missedCallModel().insertMissedCall(new MissedCall("u2", "+442", millis("12:00"), 0));
        database.missedCallModel().insertMissedCall(new MissedCall("u2", "+443", millis("09:45"), 1));
        // Seven server calls, three per page: 10:00-08:00, 07:00-05:00, then 04:00; with u1's five
        // missed calls the total becomes 12.
        serverPages.put(1, page(1, 3, 7, 1, "10:00", "09:00", "08:00"));
        serverPages.put(2, page(2, 3, 7, 4, "07:00", "06:00", "05:00"));
        serverPages.put(3, page(3, 3, 7, 7, "04:00"));
        CallsDataProvider provider = new CallsDataProvider(RuntimeEnvironment.getApplication(),
                new SessionManager(RuntimeEnvironment.getApplication()), database, fakeApi());
        provider.getCallsData().subscribe(published::add);

        // Newer than the first page, inside pages, between pages and older than the last page.
        assertEquals("1-5 of 12: M11:00 S10:00 S09:00 M08:30 S08:00", load(provider, 1, "u1"));
        assertEquals("6-10 of 12: M07:30 S07:00 S06:00 M05:30 S05:00", load(provider, 2, "u1"));
        assertEquals("11-12 of 12: S04:00 M03:00", load(provider, 3, "u1"));

        // Repeating page 1 must be served from the cache: the request list stays 1, 2, 3.
        assertEquals("1-5 of 12: M11:00 S10:00 S09:00 M08:30 S08:00", load(provider, 1, "u1"));
        assertEquals(Arrays.asList(1, 2, 3), requestedPages);
        provider.clearCache();
        // After clearCache the same page is asked for again, so page 1 is requested a fourth time.
        assertEquals("1-5 of 12: M11:00 S10:00 S09:00 M08:30 S08:00", load(provider, 1, "u1"));
        assertEquals(Arrays.asList(1, 2, 3, 1), requestedPages);

        // A user without server calls gets a page of the missed calls alone.
        provider.clearCache();
        // Replaces page 1 with an empty result, so u2's page holds only u2's two missed calls;
        // u1's do not appear. The expected output begins 0-2.
        serverPages.put(1, page(1, 0, 0, 0));
        // The second missed call, stored with 1 as its last argument, is expected with a type name
        // starting with R rather than M.
        assertEquals("0-2 of 2: M12:00 R09:45", load(provider, 1, "u2"));
    }

    private String load(CallsDataProvider provider, int pageIndex, String userId) {
        int before = published.size();
        // Only the page after before is read, so the result of this call is used even if earlier
        // pages are still on the list.
        provider.getCallsData(pageIndex, userId);
        TestSupport.waitFor("page " + pageIndex, () -> published.size() > before);
        CallInfo info = published.get(before);
        // A fixed locale and UTC keep the rendered times independent of the machine's settings.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder text = new StringBuilder(info.getStartIndex() + "-" + info.getEndIndex()
                + " of " + info.getTotalNumberOfCalls() + ":");
        for (CallItem item : info.getCallItems()) {
            text.append(' ').append(item.getCallType().name().charAt(0))
                    .append(format.format(new Date(item.getCallStartTimeMillis())));
        }
        return text.toString();
    }

    private static long millis(String time) {
        return StringUtils.getMillisFromTimeStr("2025-01-01 " + time + ":00");
    }

    /** A calls page as the server writes it, newest first. */
    private static String page(int page, int pages, int total, int start, String... times) {
        List<String> results = new ArrayList<>();
        for (String time : times) {
            results.add("{\"from_user\":\"paul.member\",\"amount\":2.5,\"duration\":1,\"start_date\":\"2025-01-01 "
                    + time + ":00\"}");
        }
        // end is the index of the last result: page(2, 3, 7, 4, three times) gives 4 + 3 - 1 = 6;
        // no results gives 0.
        int end = times.length == 0 ? 0 : start + times.length - 1;
        return "{\"calls\":{\"page\":" + page + ",\"limit\":3,\"start\":" + start + ",\"end\":" + end
                + ",\"pages\":" + pages + ",\"total\":" + total + ",\"results\":[" + String.join(",", results) + "]}}";
    }

    private MinutizerAppApiService fakeApi() {
        return (MinutizerAppApiService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MinutizerAppApiService.class}, (proxy, method, args) -> {
                    // Whichever interface method is called, its sixth argument is taken as the
                    // page number and the matching stored JSON is parsed into the response.
                    requestedPages.add((Integer) args[5]);
                    return Observable.just(new Gson().fromJson(serverPages.get((Integer) args[5]), CallsResponse.class));
                });
    }
}
