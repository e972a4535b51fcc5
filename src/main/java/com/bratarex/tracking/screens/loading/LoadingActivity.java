/*
 * Shows the network's domain name while loading the user and transaction data, then routes to
 * either the GSM-tracking terms screen or the main screen. onResume subscribes to the data and
 * error streams and fires the requests; onPause unsubscribes them. When user data arrives, its id
 * and type are saved in SessionManager and a calls request is sent. The terms and
 * overlay-permission screens report back through onActivityResult under request codes 3131 and
 * 2121, which decide whether tracking is enabled and startGSMTrackingService is called before
 * going to the main screen.
 */
package com.bratarex.tracking.screens.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.TransactionInfo;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms.GsmTrackingTermsActivity;
import com.bratarex.tracking.screens.main.dashboard.DashboardFragment;
import com.bratarex.tracking.utils.ErrorMessageFactory;
import com.bratarex.tracking.utils.OverlayPermissionUtils;
import com.bratarex.tracking.utils.SessionManager;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.loading_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.loading_domain_name)
    TextView domainNameTw;
    @BindView(R.id.loading_domain_name_title)
    TextView domainNameTitleTw;
    @Inject
    SessionManager sessionManager;
    @Inject
    IntentStarter intentStarter;
    @Inject
    CallsDataProvider callsDataProvider;
    @Inject
    TransactionsDataProvider transactionsDataProvider;
    @Inject
    UserDataProvider userDataProvider;

    /**
     * Created anew in each bind and unsubscribed in unbind, so subscriptions live only between
     * onResume and onPause.
     */
    private CompositeSubscription subscription;

    /**
     * Set by the first routing, so the data replayed when the screen resumes after the terms or
     * overlay-permission screen, or a second provider error, does not route again.
     */
    private boolean isRouted;

    //Activity lifecycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Relies on sessionManager having been injected before this line runs.
        String domainName = sessionManager.getDomainName();
        // For a domain name d, the first label shows d, a space, then the network string; the
        // title shows d alone.
        domainNameTw.setText(domainName + " " + getString(R.string.network));
        domainNameTitleTw.setText(domainName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseScreenName(R.string.firebase_loading_screen);
        // Because binding happens on every resume, coming back to this screen repeats the data
        // requests.
        bind();
    }

    private void bind() {
        subscription = new CompositeSubscription();

        // Continue once both the user and the transaction data have arrived
        subscription.add(Observable.combineLatest(observeUserAndCallsData(), transactionsDataProvider.getTransactionData(), new Func2<User, TransactionInfo, Object>() {
            @Override
            public Object call(User user, TransactionInfo transactionInfo) {
                return null;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        checkShowFirstGsmTrackingActivity();
                    }
                }));

        // An error from any of the three providers shows a toast and still routes onward, so a
        // failed load does not stop navigation.
        subscription.add(Observable.merge(
                userDataProvider.getError(),
                callsDataProvider.getError(),
                transactionsDataProvider.getError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Exception>() {
                    @Override
                    public void call(Exception e) {
                        Toast.makeText(LoadingActivity.this, ErrorMessageFactory.create(LoadingActivity.this, e), Toast.LENGTH_SHORT).show();
                        checkShowFirstGsmTrackingActivity();
                    }
                }));

        // The requests are sent after both subscriptions are added, so the streams above are
        // already listening when results or errors come back.
        transactionsDataProvider.getTransactionData(MinutizerAppApiService.PAGE_START_INDEX);
        userDataProvider.getUser();

    }

    /**
     * The calls request needs the user id, so it is chained onto each user emission instead of
     * being sent from bind.
     */
    private Observable<User> observeUserAndCallsData() {
        return userDataProvider.getUserInfo()
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // Saved before any navigation, so onActivityResult can later read the user
                        // type from SessionManager.
                        sessionManager.setUserId(user.getUserId());
                        sessionManager.setUserType(user.getType());
                        callsDataProvider.getCallsData(MinutizerAppApiService.PAGE_START_INDEX, user.getUserId());
                    }
                });
    }

    private void checkShowFirstGsmTrackingActivity() {
        if (isRouted) {
            return;
        }
        isRouted = true;
        if (sessionManager.shouldShowFirstGsmTracking()) {
            gotoGsmTrackingTermsActivity();
        } else {
            gotoMainActivity();
        }
    }

    private void gotoGsmTrackingTermsActivity() {
        Intent intent = new Intent(this, GsmTrackingTermsActivity.class);
        intent.putExtra("first_screen_key", true);
        // The request code is matched in onActivityResult to read the terms screen's answer.
        startActivityForResult(intent, DashboardFragment.GSM_TRACKING_ENABLED_REQUEST);
    }

    private void gotoMainActivity() {
        intentStarter.gotoMainActivity(this, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == DashboardFragment.GSM_TRACKING_ENABLED_REQUEST) {
            // A null result intent counts as tracking disabled.
            boolean isGsmTrackingEnabled = intent != null &&
                    intent.getBooleanExtra("gsm_tracking_enabled", false);

            sessionManager.setGsmTrackingEnabled(isGsmTrackingEnabled);

            if (isGsmTrackingEnabled) {
                sessionManager.setPhoneVerified(true);

                // Payers skip the overlay permission step and go straight to the main screen;
                // other user types go through the permission check.
                if (sessionManager.getUserType() != User.Type.PAYER) {
                    // startGSMTrackingService runs right after this call in both of its branches,
                    // whether the permission screen opens or the main screen starts at once.
                    checkPermissionForCallStatusOverlayDialog();
                    startGSMTrackingService();
                } else gotoMainActivity();
            } else gotoMainActivity();
        } else if (requestCode == 2121)
            gotoMainActivity();
    }

    /**
     * If the overlay permission is missing, the permission screen's result returns under 2121 and
     * leads to the main screen whether or not the permission was granted.
     */
    private void checkPermissionForCallStatusOverlayDialog() {
        if (!OverlayPermissionUtils.isRequiredPermissionGranted(this)) {
            Intent intent = OverlayPermissionUtils.createRequiredPermissionIntent(LoadingActivity.this);
            startActivityForResult(intent, 2121);
        } else gotoMainActivity();
    }

    @Override
    protected void onPause() {
        // Unsubscribing before super.onPause stops callbacks from showing toasts or navigating
        // while the activity is in the background.
        unbind();
        super.onPause();
    }

    private void unbind() {
        subscription.unsubscribe();
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    private static final String TAG = "LoadingActivity";

    @Override
    protected void injectDependencies() {
        // Each call builds a fresh LoadingComponent from the application's AppComponent.
        DaggerLoadingComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }
}
