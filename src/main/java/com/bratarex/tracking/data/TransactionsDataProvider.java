/*
 * Fetches pages of payment transactions using the session's access token and the app's resource
 * strings, caches each successful page by index, and emits pages on a PublishSubject that callers
 * read through getTransactionData(). A cached page is re-emitted at once with no request.
 * Otherwise the request runs and delivers on IO threads, so the page reaches subscribers on that
 * thread. Failures go to the inherited errorSubject: transport errors and null responses as
 * NetworkConnectionException, unsuccessful responses as the server's own error object. Server
 * replies are cached and emitted without any change.
 */
package com.bratarex.tracking.data;

import android.content.Context;
import android.util.Log;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.TransactionInfo;
import com.bratarex.tracking.api.response.PaymentsResponse;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.SessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class TransactionsDataProvider extends BaseDataProvider {
    private final SessionManager sessionManager;
    private final MinutizerAppApiService apiService;
    private final Context context;
    /**
     * Keyed by page index. Only successful pages are stored, so a page that failed is requested
     * again on the next call.
     */
    private Map<Integer, TransactionInfo> transactionItemListMap;
    private PublishSubject<TransactionInfo> transactionInfoSubject = PublishSubject.create();

    public TransactionsDataProvider(Context context, SessionManager sessionManager, MinutizerAppApiService apiService) {
        this.sessionManager = sessionManager;
        this.apiService = apiService;
        this.context = context;
        this.transactionItemListMap = Collections.synchronizedMap(new HashMap<Integer, TransactionInfo>());
    }

    public void getTransactionData(final int pageIndex) {
        if(transactionItemListMap.containsKey(pageIndex)){
            // A PublishSubject keeps no history, so subscribe to getTransactionData() before
            // calling this or the emitted page is missed.
            transactionInfoSubject.onNext(transactionItemListMap.get(pageIndex));
        }else {
            String appId = context.getString(R.string.app_id);
            String appKey = context.getString(R.string.app_key);
            String ip = context.getString(R.string.device_ip);
            String appServiceType = context.getString(R.string.app_service_type);
            apiService.getPayments(sessionManager.getAccessToken(), appId, appKey,
                    appServiceType, ip, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<PaymentsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable paymentsThrowable) {
                        // The throwable is only logged; subscribers see only a generic network
                        // error.
                        errorSubject.onNext(new NetworkConnectionException());
                        Log.d("TransactionsProvider", "Transactions error:" + paymentsThrowable.getMessage());
                    }

                    @Override
                    public void onNext(PaymentsResponse paymentsResponse) {
                        if(paymentsResponse == null){
                            errorSubject.onNext(new NetworkConnectionException());
                            return;
                        }

                        if(!paymentsResponse.isSuccessful()) {
                            errorSubject.onNext(paymentsResponse.getError());
                            Log.d("TransactionsProvider", "Transactions error:"
                                    + paymentsResponse.getError().getErrorMessage());
                            return;
                        }

                        Log.d("TransactionsProvider", "Transactions data retrieved successfully");
                        transactionItemListMap.put(pageIndex, paymentsResponse.getTransactionInfo());
                        transactionInfoSubject.onNext(paymentsResponse.getTransactionInfo());
                    }
                });
        }
    }

    public Observable<TransactionInfo> getTransactionData() {
        // onBackpressureLatest drops older pages when a subscriber falls behind and keeps the
        // newest.
        return transactionInfoSubject.onBackpressureLatest();
    }

    @Override
    public void clearCache() {
        // After this, a request for any page goes to the network again.
        transactionItemListMap.clear();
    }
}
