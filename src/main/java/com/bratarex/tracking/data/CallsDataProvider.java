/*
 * Loads pages of call history from the API on an IO thread, caches each page by index and
 * publishes it on callInfoSubject, which consumers read through getCallsData(). Before a page is
 * published, every server item is marked successful, and missed calls stored locally for the user
 * are merged into it by time. The page's start and end indices are shifted by the running count of
 * missed calls inserted so far. That count and the previous page's last time are shared between
 * requests, so pages must be merged in order starting from page 1 for the indices to line up.
 */
package com.bratarex.tracking.data;

import android.content.Context;
import android.util.Log;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.CallInfo;
import com.bratarex.tracking.api.model.CallItem;
import com.bratarex.tracking.api.response.CallsResponse;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CallsDataProvider extends BaseDataProvider {
    private final SessionManager sessionManager;
    private final MinutizerDatabase database;
    private final MinutizerAppApiService apiService;
    private final Context context;
    /**
     * Stored only after merging, so a cached page already contains its missed calls. Emptied by
     * clearCache.
     */
    private Map<Integer,CallInfo> callItemListMap;
    private PublishSubject<CallInfo> callInfoSubject = PublishSubject.create();
    /**
     * Start time of the last item on the previously merged page. It is one bound of the time
     * window checked on the next page.
     */
    private long previousPageLastTime;
    /**
     * Number of missed calls inserted into all pages merged so far. It is added to the next page's
     * start and end indices.
     */
    private int missedCallShift;

    public CallsDataProvider(Context context, SessionManager sessionManager,
                             MinutizerDatabase minutizerDatabase, MinutizerAppApiService apiService) {
        this.sessionManager = sessionManager;
        this.database = minutizerDatabase;
        this.apiService = apiService;
        this.context = context;
        this.callItemListMap = Collections.synchronizedMap(new HashMap<Integer, CallInfo>());
        missedCallShift = 0;
    }

    public void getCallsData(final int pageIndex, final String userId) {
        // A cached page is re-emitted without a request. A PublishSubject keeps no history, so
        // subscribe to getCallsData() before calling this.
        if (callItemListMap.containsKey(pageIndex)) {
            callInfoSubject.onNext(callItemListMap.get(pageIndex));
        } else {
            String appId = context.getString(R.string.app_id);
            String appKey = context.getString(R.string.app_key);
            String ip = context.getString(R.string.device_ip);
            String appServiceType = context.getString(R.string.app_service_type);
            // Both subscription and delivery run on IO threads, so callInfoSubject emits on an IO
            // thread and UI subscribers must switch threads themselves.
            apiService.getCalls(sessionManager.getAccessToken(), appId, appKey,
                    appServiceType, ip, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<CallsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable callsThrowable) {
                        // Any transport failure reaches subscribers as a
                        // NetworkConnectionException; the original throwable is only logged.
                        errorSubject.onNext(new NetworkConnectionException());
                        Log.d("CallsDataProvider", "Calls data error:" + callsThrowable.getMessage());
                    }

                    @Override
                    public void onNext(CallsResponse callsResponse) {
                        if(callsResponse == null){
                            errorSubject.onNext(new NetworkConnectionException());
                            return;
                        }

                        if(!callsResponse.isSuccessful()) {
                            Log.d("CallsDataProvider", "Calls data error:"
                                    + callsResponse.getError().getErrorMessage());
                            // For a server-side failure, the response's own error object is passed
                            // to errorSubject.
                            errorSubject.onNext(callsResponse.getError());
                            return;
                        }

                        Log.d("CallsDataProvider", "Calls data retrieved successfully");
                        checkForMissedCalls(pageIndex, callsResponse.getCallInfo(), userId);
                    }
                });
        }
    }

    private void checkForMissedCalls(int pageIndex, CallInfo callInfo, String userId) {
        setAllCallsToSuccessful(callInfo.getCallItems());
        // Runs on the request's IO thread, so this database query stays off the main thread.
        List<MissedCall> missedCallList = database.missedCallModel().getAllMissedCalls(userId);
        if((missedCallList != null) && !missedCallList.isEmpty()) {
            mergeMissedCalls(pageIndex, callInfo, missedCallList);
        }
        // The page is cached after merging, so replaying it from the cache gives the same missed
        // calls.
        callItemListMap.put(pageIndex, callInfo);
        callInfoSubject.onNext(callInfo);
    }

    private void setAllCallsToSuccessful(List<CallItem> callItems) {
        for (CallItem callItem: callItems) {
            callItem.setCallType(CallItem.Type.SUCCESSFUL);
        }
    }

    private void mergeMissedCalls(int pageIndex, CallInfo callInfo, List<MissedCall> missedCallList) {
        int numberOfMissedCalls = missedCallList.size();
        // If the server has no calls, the page is rebuilt from missed calls alone. Example: 0
        // server calls and 3 missed gives a total of 3, an end index raised by 3 and three sorted
        // items.
        if((numberOfMissedCalls > 0) && (callInfo.getTotalNumberOfCalls() <= 0)){
            missedCallShift = numberOfMissedCalls;
            callInfo.setEndIndex(callInfo.getEndIndex() + missedCallShift);
            callInfo.setTotalNumberOfCalls(numberOfMissedCalls);
            List<CallItem> callItems = new ArrayList<>();
            for (MissedCall currentMissingCall : missedCallList) {
                callItems.add(new CallItem(currentMissingCall));
            }
            Collections.sort(callItems);
            callInfo.setCallItems(callItems);
        }else {
            // The total grows by every missed call stored for the user, not just those placed on
            // this page.
            callInfo.setTotalNumberOfCalls(callInfo.getTotalNumberOfCalls() + numberOfMissedCalls);
            List<CallItem> callItems = callInfo.getCallItems();
            Collections.sort(callItems);
            // This needs a non-empty list. Sorting first puts the page's boundary times at index 0
            // and at the last index.
            long firstCall = callItems.get(0).getCallStartTimeMillis();
            long lastCall = callItems.get(callItems.size() - 1).getCallStartTimeMillis();
            // Page 1 resets the shared state. The shift goes back to 0, and the window bound is
            // set to the page's first call so the range test below covers the page's own span.
            if(pageIndex == MinutizerAppApiService.PAGE_START_INDEX) {
                previousPageLastTime = firstCall;
                missedCallShift = 0;
            }

            // The start index moves only by missed calls inserted on earlier pages; the end index
            // below also adds this page's.
            callInfo.setStartIndex(callInfo.getStartIndex() + missedCallShift);
            int pageMissedCallCounter = 0;
            for (MissedCall currentMissedCall : missedCallList) {
                long currentTime = currentMissedCall.getTimestamp();
                // A missed call joins this page if its time lies between previousPageLastTime and
                // this page's last call, or on page 1 if it is greater than the first call's time,
                // or on the last page if it is less than the last call's time. Example: previous
                // bound 900, this page's last call 700, a missed call at 800 is added; one at 650
                // on a middle page is not.
                boolean isCurrentPageHasMissingCall =
                        (previousPageLastTime >= currentTime) && (currentTime >= lastCall);
                boolean isFirstPageStartsWithMissingCall =
                        (currentTime > firstCall) && (pageIndex == MinutizerAppApiService.PAGE_START_INDEX);
                boolean isLastPageEndsWithMissingCall =
                        (currentTime < lastCall) && (pageIndex == callInfo.getTotalPages());
                if(isCurrentPageHasMissingCall || isFirstPageStartsWithMissingCall
                        || isLastPageEndsWithMissingCall){
                    callItems.add(new CallItem(currentMissedCall));
                    pageMissedCallCounter++;
                }
            }
            // Sorting again places the inserted missed calls in order among the server items.
            Collections.sort(callItems);
            missedCallShift += pageMissedCallCounter;
            // Example: page 1 inserts 2 missed calls, so the shift is 2 and page 2's start and end
            // indices are both raised by 2 before its own insertions.
            previousPageLastTime = lastCall;
            callInfo.setEndIndex(callInfo.getEndIndex() + missedCallShift);
        }
    }

    /**
     * onBackpressureLatest keeps only the newest page if a subscriber falls behind.
     */
    public Observable<CallInfo> getCallsData() {
        return callInfoSubject.onBackpressureLatest();
    }

    @Override
    public void clearCache() {
        callItemListMap.clear();
    }
}
