/*
 * Loads the signed-in user's profile and holds it in a BehaviorSubject, so a subscriber to
 * getUserInfo() that arrives late still gets the latest user at once. getUser() sends a request
 * only until one succeeds, and after that does nothing until clearCache resets the flag.
 * clearCache pushes null into the subject and getUserInfo filters nulls out, so subscribers see
 * nothing until a new user arrives.
 */
package com.bratarex.tracking.data;

import android.content.Context;
import android.util.Log;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.api.response.UserResponse;
import com.bratarex.tracking.error.NetworkConnectionException;
import com.bratarex.tracking.utils.SessionManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class UserDataProvider extends BaseDataProvider {
    private final SessionManager sessionManager;
    private final Context context;
    private final MinutizerAppApiService apiService;
    /**
     * Replays its latest item to each new subscriber. Holds null after clearCache.
     */
    private BehaviorSubject<User> userSubject = BehaviorSubject.create();
    /**
     * Set only after a user has been emitted. While a request is failing or still in flight it
     * stays false, so a second getUser() call sends another request.
     */
    private boolean isUserRetrievedFromNetwork;
    /**
     * The latest request; clearCache unsubscribes it, so a user still on its way is dropped.
     */
    private Subscription userSubscription;

    public UserDataProvider(Context context, SessionManager sessionManager,
                            MinutizerAppApiService apiService) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.apiService = apiService;
        this.isUserRetrievedFromNetwork = false;
    }

    public void getUser() {
        // Once the flag is true, the method returns without emitting; the cached user is available
        // from getUserInfo().
        if(!isUserRetrievedFromNetwork) {
            String appId = context.getString(R.string.app_id);
            String appKey = context.getString(R.string.app_key);
            String ip = context.getString(R.string.device_ip);
            String appServiceType = context.getString(R.string.app_service_type);
            userSubscription = apiService.getUserInfo(sessionManager.getAccessToken(), appId, appKey,
                    appServiceType, ip)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<UserResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable userThrowable) {
                            // Transport failures are only logged, and errorSubject receives a
                            // NetworkConnectionException.
                            errorSubject.onNext(new NetworkConnectionException());
                            Log.d("UserDataProvider", "User data error:" + userThrowable.getMessage());
                        }

                        @Override
                        public void onNext(UserResponse userResponse) {
                            if(userResponse == null){
                                errorSubject.onNext(new NetworkConnectionException());
                                return;
                            }

                            if(!userResponse.isSuccessful()) {
                                errorSubject.onNext(userResponse.getError());
                                Log.d("UserDataProvider", "User data error:" + userResponse.getError().getErrorMessage());
                                return;
                            }

                            Log.d("UserDataProvider", "User data retrieved successfully");
                            // The user is emitted on the IO thread, and the flag is set only after
                            // the emit.
                            userSubject.onNext(userResponse.getUser());
                            isUserRetrievedFromNetwork = true;
                        }
                    });
        }
    }

    public Observable<User> getUserInfo() {
        // The null filter hides the placeholder set by clearCache, so after clearing, subscribers
        // receive nothing until the next successful getUser().
        return userSubject.onBackpressureLatest().filter(new Func1<User, Boolean>() {
            @Override
            public Boolean call(User user) {
                return user != null;
            }
        });
    }

    @Override
    public void clearCache() {
        // Drops a request still in flight and replaces the retained user with null, so new
        // subscribers no longer get the previous account.
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
        userSubject.onNext(null);
        isUserRetrievedFromNetwork = false;
    }

}
