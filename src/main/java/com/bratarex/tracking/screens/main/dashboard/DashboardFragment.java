/*
 * Shows the user's balance, a two-tab list of calls or transactions, and a switch for call
 * tracking. On each resume it subscribes to the user, calls, transactions, error and connectivity
 * streams and then requests the first pages. On pause it drops all of those subscriptions. The tab
 * buttons swap the list's adapter and set isCallsSelected, which the data callback, analytics and
 * the show-all action read. Switch changes go through the container's click handler. Users without
 * a verified phone are sent to a terms screen, and its answer returns through onActivityResult.
 */
package com.bratarex.tracking.screens.main.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.CallInfo;
import com.bratarex.tracking.api.model.TransactionInfo;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms.GsmTrackingTermsActivity;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.adapter.CallsAdapter;
import com.bratarex.tracking.screens.main.adapter.TransactionsAdapter;
import com.bratarex.tracking.screens.main.calls.CallsFragment;
import com.bratarex.tracking.screens.main.transactions.TransactionsFragment;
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

public class DashboardFragment extends BaseFragment {

    public static final String TAG = "DashboardFragment";

    /**
     * Intent extra key that onActivityResult reads as a boolean; a missing key counts as false.
     */
    public static final String GSM_TRACKING_ENABLED_DATA = "gsm_tracking_enabled";

    /**
     * Request code for the terms screen; onActivityResult reacts only to this code.
     */
    public static final int GSM_TRACKING_ENABLED_REQUEST = 3131;

    @Inject
    CallsDataProvider callsDataProvider;
    @Inject
    TransactionsDataProvider transactionsDataProvider;
    @Inject
    UserDataProvider userDataProvider;
    @Inject
    SessionManager sessionManager;

    @BindView(R.id.dashboard_balance)
    TextView balanceTw;
    @BindView(R.id.dashboard_callsbutton)
    RelativeLayout callsButton;
    @BindView(R.id.dashboard_callsbuttontext)
    TextView callsButtonTw;
    @BindView(R.id.dashboard_transactionsbutton)
    RelativeLayout transactionsButton;
    @BindView(R.id.dashboard_transactionsbuttontext)
    TextView transactionsButtonTw;
    @BindView(R.id.dashboard_listview)
    ListView dashboardListView;
    @BindView(R.id.dashboard_empty_listview)
    TextView emptyListTw;
    @BindView(R.id.dashboard_gsmtracking_switch)
    Switch gsmTrackingSwitch;
    @BindView(R.id.dashboard_switch_container)
    RelativeLayout switchContainer;
    @BindView(R.id.dashboard_switch_group)
    LinearLayout switchGroup;

    /**
     * These are loaded in setupViews and used by both button-activation methods, so they must be
     * set before the first tab is selected.
     */
    private Drawable selectedButtonDrawable;
    private int grayColor;
    private int whiteColor;

    /**
     * Each bind replaces this with a fresh CompositeSubscription, because one that has been
     * unsubscribed also unsubscribes anything added to it later.
     */
    private CompositeSubscription subscription;

    /**
     * True while the calls tab is shown. The data callback, analytics and the show-all button read
     * it to choose between calls and transactions.
     */
    private boolean isCallsSelected;
    private CallsAdapter callsAdapter;
    private TransactionsAdapter transactionsAdapter;

    @Override
    protected void injectDependencies() {
        // Builds a new component on each call and injects the providers and session manager that
        // setupViews and bind depend on.
        DaggerDashboardComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public int getTitleResId() {
        return R.string.dashboard;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void setupViews(View rootView) {

        // Paying users with a verified phone never see the tracking switch group; every other user
        // does.
        boolean isPayedUser = sessionManager.getUserType() == User.Type.PAYER;
        boolean isVerified = sessionManager.isPhoneVerified();

        if (isPayedUser && isVerified) {
            switchGroup.setVisibility(View.GONE);
        }

        // The switch does not take clicks itself; only onGsmTrackingSwitchClicked on the
        // container, onActivityResult and the connectivity stream change it.
        gsmTrackingSwitch.setClickable(false);
        // The switch starts from the stored setting; while offline, bind can later show it
        // unchecked.
        gsmTrackingSwitch.setChecked(sessionManager.isGsmTrackingEnabled());

        selectedButtonDrawable = ContextCompat
                .getDrawable(getContext(), R.drawable.bg_button);
        whiteColor = ContextCompat.getColor(getContext(), R.color.whiteColor);
        grayColor = ContextCompat.getColor(getContext(), R.color.grayColor);

        dashboardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sendFbEventListItemClicked();
            }
        });

        // The adapters must exist before onCallsButtonPressed reads callsAdapter.getCount(), and
        // the drawable and colours must be loaded before the buttons are restyled. As a result the
        // dashboard always opens on the calls tab.
        setupAdapters();
        onCallsButtonPressed();
    }

    private void sendFbEventListItemClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("at", getString(R.string.firebase_dashboard_screen));
        // The item type follows the tab being shown, not the row that was clicked.
        bundle.putString("item_type", isCallsSelected ? "calls" : "transactions");
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_list_item_clicked), bundle);
    }

    private void setupAdapters() {
        // Both adapters receive the stored user name; the combined data stream in bind fills their
        // rows later.
        callsAdapter = new CallsAdapter(
                getContext(),
                R.layout.item_call,
                sessionManager.getUserName());

        transactionsAdapter = new TransactionsAdapter(
                getContext(),
                R.layout.item_transaction,
                sessionManager.getUserName());
    }

    @Override
    public void onResume() {
        super.onResume();
        setFirebaseScreenName(R.string.firebase_dashboard_screen);
        // Paired with unbind in onPause, so the streams are live only while the fragment is
        // resumed.
        bind();
    }

    private void bind() {
        subscription = new CompositeSubscription();

        // This subscriber ignores errors; failures reach the user through the merged error stream
        // below.
        subscription.add(userDataProvider.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(User userInfo) {
                        // Prints the balance with two decimals after a dollar sign, for example
                        // 12.5 becomes "$12.50".
                        balanceTw.setText(String.format("$%.02f", userInfo.getUserBalance()));
                    }
                }));

        // combineLatest emits only after both calls and transactions have produced a value, then
        // again whenever either one does. The progress indicator is therefore hidden only once
        // both lists have data.
        subscription.add(Observable
                .combineLatest(callsDataProvider.getCallsData()
                                .observeOn(AndroidSchedulers.mainThread()),
                        transactionsDataProvider.getTransactionData()
                                .observeOn(AndroidSchedulers.mainThread()),
                        new Func2<CallInfo, TransactionInfo, Object>() {
                            @Override
                            public Object call(CallInfo callInfo, TransactionInfo transactionInfo) {
                                // Both adapters are refreshed on every emission, including the tab
                                // not shown, so switching tabs shows current rows without a new
                                // request.
                                callsAdapter.updateCallItems(callInfo.getCallItems());
                                transactionsAdapter.updateTransactionItems(transactionInfo.getTransactionItems());

                                // Rechecks emptiness only for the tab being shown; the other tab
                                // is checked when its button is pressed.
                                checkEmptyList(isCallsSelected, isCallsSelected ?
                                        callsAdapter.getCount() : transactionsAdapter.getCount());
                                // The combined value is unused; onNext only hides the progress
                                // indicator.
                                return null;
                            }
                        })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                }));

        // An error from any of the three providers hides the progress indicator and shows a short
        // toast whose text comes from ErrorMessageFactory.
        subscription.add(Observable
                .merge(userDataProvider.getError(), callsDataProvider.getError(), transactionsDataProvider.getError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Exception>() {
                    @Override
                    public void call(Exception e) {
                        ((MainActivity) getActivity()).hideProgress();
                        Toast.makeText(getContext(), ErrorMessageFactory.create(getContext(), e),
                                Toast.LENGTH_SHORT).show();
                    }
                }));

        subscription.add(((MainActivity) getActivity()).getInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        // While offline, the container stops taking clicks and the switch shows
                        // unchecked, but the stored setting is left alone. Back online, the switch
                        // is checked again only if the stored setting is enabled.
                        switchContainer.setClickable(isConnected);

                        if (isConnected) {
                            if (sessionManager.isGsmTrackingEnabled()) {
                                gsmTrackingSwitch.setChecked(true);
                            }
                        } else {
                            gsmTrackingSwitch.setChecked(false);
                        }
                    }
                }));

        ((MainActivity) getActivity()).showProgress();
        // The loads start after all four subscriptions exist, so the observers are in place before
        // the first-page requests go out. Calls are requested for the current user's id.
        callsDataProvider.getCallsData(MinutizerAppApiService.PAGE_START_INDEX, sessionManager.getUserId());
        transactionsDataProvider.getTransactionData(MinutizerAppApiService.PAGE_START_INDEX);
    }

    @Override
    public void onPause() {
        unbind();
        super.onPause();
    }

    private void unbind() {
        // Cancels the four streams added in bind; onResume always runs bind before any onPause
        // reaches this.
        subscription.unsubscribe();
    }

    /**
     * Bound to the calls button, and also called by setupViews to select the opening tab.
     */
    @OnClick(R.id.dashboard_callsbutton)
    public void onCallsButtonPressed() {
        activateCallsButton();
        // Set before checkEmptyList, and read by the data callback the next time it runs.
        isCallsSelected = true;
        checkEmptyList(isCallsSelected, callsAdapter.getCount());
        dashboardListView.setAdapter(callsAdapter);
    }

    @OnClick(R.id.dashboard_transactionsbutton)
    public void onTransactionsButtonPressed() {
        activateTransactionsButton();
        isCallsSelected = false;
        checkEmptyList(isCallsSelected, transactionsAdapter.getCount());
        dashboardListView.setAdapter(transactionsAdapter);
    }

    /**
     * Hides both views first, then shows exactly one of them: the list when size is positive,
     * otherwise the empty text for the active tab. For example, size 0 on the calls tab shows
     * R.string.empty_calls.
     */
    private void checkEmptyList(boolean isCallsActive, int size) {
        dashboardListView.setVisibility(View.INVISIBLE);
        emptyListTw.setVisibility(View.INVISIBLE);

        if (size <= 0) {
            emptyListTw.setVisibility(View.VISIBLE);

            if (isCallsActive) {
                emptyListTw.setText(R.string.empty_calls);
            } else {
                emptyListTw.setText(R.string.empty_transactions);
            }
        } else {
            dashboardListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the calls button the selected background and white text, and gives transactions a
     * transparent background and gray text; activateTransactionsButton does the reverse.
     */
    private void activateCallsButton() {
        callsButton.setBackground(selectedButtonDrawable);
        callsButtonTw.setTextColor(whiteColor);
        transactionsButton.setBackgroundColor(Color.TRANSPARENT);
        transactionsButtonTw.setTextColor(grayColor);
    }

    private void activateTransactionsButton() {
        transactionsButton.setBackground(selectedButtonDrawable);
        transactionsButtonTw.setTextColor(whiteColor);
        callsButton.setBackgroundColor(Color.TRANSPARENT);
        callsButtonTw.setTextColor(grayColor);
    }

    @OnClick(R.id.dashboard_showall)
    public void onShowAllButtonPressed() {
        BaseFragment fragment;
        // Opens the full list for the tab being shown and logs which section was chosen.
        if (isCallsSelected) {
            sendFbShowMoreEvent("calls");
            fragment = new CallsFragment();
        } else {
            sendFbShowMoreEvent("transactions");
            fragment = new TransactionsFragment();
        }
        ((MainActivity) getActivity()).switchToFragment(fragment);
    }

    private void sendFbShowMoreEvent(String section) {
        Bundle bundle = new Bundle();
        bundle.putString("section_name", section);
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_show_more), bundle);
    }

    @OnClick(R.id.dashboard_switch_container)
    public void onGsmTrackingSwitchClicked(View rootView) {

        // The click arrives on the container. The switch is looked up beneath the passed view and
        // flipped first, so the code below acts on its new state.
        Switch gsmSwitch = rootView.findViewById(R.id.dashboard_gsmtracking_switch);
        if (gsmSwitch.isChecked()) {
            gsmSwitch.setChecked(false);
        } else {
            gsmSwitch.setChecked(true);
        }

        if (gsmSwitch.isChecked()) {
            // Turning tracking on with a verified phone enables it at once. Without a verified
            // phone the switch stays checked and the terms screen opens; onActivityResult then
            // either confirms tracking or unchecks the switch.
            if (sessionManager.isPhoneVerified()) {
                sendFbEventReenableTracking();
                sessionManager.setGsmTrackingEnabled(true);
                ((BaseActivity) getActivity()).startGSMTrackingService();
                // The overlay permission is requested only when OverlayPermissionUtils reports it
                // is not granted.
                sendPermissionRequestForCallStatusOverlayDialog();
            } else {
                gotoGsmTrackingTermsActivity();
            }
        } else {
            // Turning the switch off stores the disabled setting and stops the tracking service.
            sendFbEventDisableTracking();
            sessionManager.setGsmTrackingEnabled(false);
            ((BaseActivity) getActivity()).stopGSMTrackingService();
        }
    }

    private void sendFbEventDisableTracking() {
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_call_tracking_disabled), null);
    }

    private void sendFbEventReenableTracking() {
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_call_tracking_reenabled), null);
    }

    private void gotoGsmTrackingTermsActivity() {
        Intent intent = new Intent(getContext(), GsmTrackingTermsActivity.class);
        intent.putExtra("first_screen_key", false);

        startActivityForResult(intent, GSM_TRACKING_ENABLED_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GSM_TRACKING_ENABLED_REQUEST) {
            // A result with no data, or one without the extra, counts as not enabled and unchecks
            // the switch.
            boolean enableGsmTracking = data != null && data.getBooleanExtra(GSM_TRACKING_ENABLED_DATA, false);

            if (enableGsmTracking) {

                boolean isPayedUser = sessionManager.getUserType() == User.Type.PAYER;

                // For paying users the switch group is hidden, as setupViews does for verified
                // payers; for other users tracking is switched on here.
                if (isPayedUser) {
                    // hide switch
                    switchGroup.setVisibility(View.GONE);
                } else {
                    gsmTrackingSwitch.setChecked(true);
                    sessionManager.setGsmTrackingEnabled(true);
                    ((BaseActivity) getActivity()).startGSMTrackingService();
                    sendPermissionRequestForCallStatusOverlayDialog();
                }

                // In both branches the phone is then marked verified and the main activity shows
                // the stored phone number.
                sessionManager.setPhoneVerified(true);
                ((MainActivity) getActivity()).updatePhoneNumber(sessionManager.getPhoneNumber());
            } else {
                gsmTrackingSwitch.setChecked(false);
            }
        }
    }

    private void sendPermissionRequestForCallStatusOverlayDialog() {
        if (!OverlayPermissionUtils.isRequiredPermissionGranted(getContext())) {
            Intent permissionIntent = OverlayPermissionUtils.createRequiredPermissionIntent(getContext());
            startActivityForResult(permissionIntent, 2121);
        }
    }
}
