/*
 * Hosts the main screen: a side drawer menu, dashboard and notifications buttons, a fragment
 * container, a user header and an internet status bar. onCreate builds the drawer, fills the
 * domain and phone from SessionManager, shows DashboardFragment and starts watching connectivity.
 * Each onResume subscribes to user info and errors and asks for a user refresh, and each onPause
 * drops those subscriptions. Received users are written back into SessionManager, and isUserPayer,
 * support links and logout all read that stored type. Connectivity is published through a
 * BehaviorSubject exposed by getInternetConnectivity. A reconnect also refreshes first-page caches
 * and may start GSM tracking.
 */
package com.bratarex.tracking.screens.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.onesignal.OneSignal;
import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.api.model.UserLabels;
import com.bratarex.tracking.api.model.UserLinks;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.receiver.ConnectivityChangeReceiver;
import com.bratarex.tracking.receiver.IConnectivityEvents;
import com.bratarex.tracking.screens.main.adapter.DrawerAdapter;
import com.bratarex.tracking.screens.main.calls.CallsFragment;
import com.bratarex.tracking.screens.main.dashboard.DashboardFragment;
import com.bratarex.tracking.screens.main.notifications.NotificationsFragment;
import com.bratarex.tracking.screens.main.transactions.TransactionsFragment;
import com.bratarex.tracking.utils.ErrorMessageFactory;
import com.bratarex.tracking.utils.InternetUtils;
import com.bratarex.tracking.utils.SessionManager;
import com.bratarex.tracking.views.InternetBarView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "MainActivity";

    @Inject
    UserDataProvider userDataProvider;
    @Inject
    CallsDataProvider callsDataProvider;
    @Inject
    TransactionsDataProvider transactionsDataProvider;
    @Inject
    SessionManager sessionManager;
    @Inject
    IntentStarter intentStarter;

    @BindView(R.id.main_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.main_drawerlayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_drawer_domain_name)
    TextView domainNameTw;
    @BindView(R.id.main_drawer_phone_number)
    TextView phoneNumberTw;
    @BindView(R.id.main_drawerlistview)
    ListView drawerListView;
    @BindView(R.id.main_version_tv)
    TextView versionNameTv;
    @BindView(R.id.main_title)
    TextView titleTw;
    @BindView(R.id.main_dashboard_buttonimage)
    ImageView dashboardButtonIw;
    @BindView(R.id.main_notifications_buttonimage)
    ImageView notificationsButtonIw;
    @BindView(R.id.main_user_image)
    CircleImageView userIw;
    @BindView(R.id.main_user_name)
    TextView userNameTw;
    @BindView(R.id.main_user_type)
    AutofitTextView userTypeTw;
    @BindView(R.id.main_user_balance)
    TextView userBalanceTw;
    @BindView(R.id.main_internetbar)
    InternetBarView internetBar;

    /**
     * Kept so onDestroy can unregister the receiver that listenForConnectivityChange registered.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * Replaced with a new instance on every bind() and unsubscribed in unbind(). An RxJava
     * CompositeSubscription cannot be reused once it has been unsubscribed, which is why it is
     * recreated.
     */
    private CompositeSubscription subscription;

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so a fragment that subscribes
     * after the first check still gets the current state. It holds no value until the initial
     * check or a broadcast arrives.
     */
    private final BehaviorSubject<Boolean> internetConnectivitySubject = BehaviorSubject.create();

    @Override
    protected String getActivityName() {
        return TAG;
    }

    /**
     * setContentView must run before setupDrawer and the text updates because they touch views in
     * this layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setupDrawer();

        domainNameTw.setText(sessionManager.getDomainName());
        // phoneNumber must not be null, since updatePhoneNumber calls isEmpty() on it.
        updatePhoneNumber(sessionManager.getPhoneNumber());

        // A recreated activity gets its back stack back, so only the title and buttons of the
        // fragment on top are set again.
        if (savedInstanceState == null) {
            switchToFragment(new DashboardFragment());
        } else {
            updateUiForFragment((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_framelayout));
        }

        listenForConnectivityChange();
    }

    /**
     * Runs two paths: a one-off check of the current state, and a broadcast receiver for later
     * changes. Both feed internetConnectivitySubject.
     */
    private void listenForConnectivityChange() {
        //check the current connectivity once
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return InternetUtils.isConnectedToInternet();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnectedToInternet) {
                        // Only a disconnected result changes the bar; a connected result leaves
                        // the bar in whatever state it already had.
                        if (!isConnectedToInternet) {
                            Log.d(TAG, "Not connected to the internet");
                            internetBar.setState(InternetBarView.State.DISCONNECTED);
                        }
                        internetConnectivitySubject.onNext(isConnectedToInternet);
                    }
                });

        //register for connectivity change events
        connectivityChangeReceiver = new ConnectivityChangeReceiver(new IConnectivityEvents() {
            @Override
            public void onConnected() {
                Log.d(TAG, "Internet connection is reestablished");

                internetBar.setState(InternetBarView.State.CONNECTED);

                //update caches, only the first page of data
                transactionsDataProvider.getTransactionData(MinutizerAppApiService.PAGE_START_INDEX);
                // The calls page needs the user id, so it waits for user info. take(1) ends the
                // subscription after the first user, and errors are ignored.
                userDataProvider.getUserInfo().take(1).subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(User user) {
                        callsDataProvider.getCallsData(MinutizerAppApiService.PAGE_START_INDEX, user.getUserId());
                    }
                });
                // Called without using a return value, the same way bind() calls it, to request a
                // fresh user.
                userDataProvider.getUser();

                internetConnectivitySubject.onNext(true);

                // GSM tracking is started only for users who are not payers and only when
                // SessionManager reports tracking enabled.
                if (!isUserPayer() && sessionManager.isGsmTrackingEnabled()) {
                    startGSMTrackingService();
                }
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "Internet connection is lost");

                internetBar.setState(InternetBarView.State.DISCONNECTED);

                internetConnectivitySubject.onNext(false);

                // The tracking service is left running while getCallAlreadyStarted() reports true,
                // even though the connection dropped.
                if (!isUserPayer() && sessionManager.isGsmTrackingEnabled() && !sessionManager.getCallAlreadyStarted()) {
                    stopGSMTrackingService();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver registered here stays registered until onDestroy, across pause and resume.
        registerReceiver(connectivityChangeReceiver, intentFilter);
    }

    /**
     * Depends on the type stored in SessionManager, which bind() overwrites each time a user
     * arrives. Before that, it reflects whatever the session already held.
     */
    public boolean isUserPayer() {
        return sessionManager.getUserType() == User.Type.PAYER;
    }

    public Observable<Boolean> getInternetConnectivity() {
        // onBackpressureLatest means a slow subscriber receives only the newest connectivity value
        // rather than a queue of all of them.
        return internetConnectivitySubject.onBackpressureLatest();
    }

    private void setupDrawer() {
        versionNameTv.setVisibility(View.GONE);
        drawerListView.setAdapter(new DrawerAdapter(this, R.layout.item_drawer));
        drawerListView.setOnItemClickListener(this);

        // The toggle is attached only as a drawer listener here, and its override only logs an
        // analytics event when the drawer opens.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                sendFbEventMenuOpen();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private void sendFbEventMenuOpen() {
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_side_menu_open), null);
    }

    public void updatePhoneNumber(String phoneNumber) {
        // An empty number hides the view entirely instead of showing a blank line.
        phoneNumberTw.setVisibility(phoneNumber.isEmpty() ? View.GONE : View.VISIBLE);
        phoneNumberTw.setText(phoneNumber);
    }

    @Override
    protected void injectDependencies() {
        // Builds a new component on each call from the application's AppComponent and fills the
        // @Inject fields through MainActivity_MembersInjector.
        DaggerMainComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bind();
    }

    /**
     * The subscriptions are set up before getUser() is called, so anything it emits while the
     * screen is resumed reaches them. The user subscriber leaves onError empty; failures are shown
     * by the error stream below.
     */
    private void bind() {
        subscription = new CompositeSubscription();

        //bind user info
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
                    public void onNext(User user) {
                        sendOneSignalTags(user);

                        // store user Id and user type in SessionManager
                        sessionManager.setUserId(user.getUserId());
                        sessionManager.setUserType(user.getType());

                        userNameTw.setText(user.getFirstName() + " " + user.getLastName());

                        // A missing avatar shows the default picture directly. When an avatar
                        // exists, Picasso shows the same default while loading and if loading
                        // fails.
                        if (user.getAvatar() != null) {
                            Picasso.with(MainActivity.this).load(user.getAvatar().getOriginalUrl()).placeholder(R.drawable.default_profile_pic).error(R.drawable.default_profile_pic).into(userIw);
                        } else {
                            userIw.setImageResource(R.drawable.default_profile_pic);
                        }

                        // Formats with two decimals in the default locale, so a balance of 12.5
                        // becomes "$12.50".
                        userBalanceTw.setText(String.format("$%.02f", user.getUserBalance()));
                        String userLabel = "";

                        User.Type userType = user.getType();
                        // userLabels is dereferenced without a null check. The label stays empty
                        // when the type matches no branch or the matching version is null.
                        UserLabels userLabels = sessionManager.getDomainLabels();
                        if (userType.equals(User.Type.PAYEE)) {
                            if (userLabels.getPayeeVersion() != null) {
                                userLabel = userLabels.getPayeeVersion().getSingularVersion();
                            }
                        } else if (userType.equals(User.Type.PAYER)) {
                            if (userLabels.getPayerVersion() != null) {
                                userLabel = userLabels.getPayerVersion().getSingularVersion();
                            }
                        } else if (userType.equals(User.Type.COMPANY)) {
                            if (userLabels.getCompanyVersion() != null) {
                                userLabel = userLabels.getCompanyVersion().getSingularVersion();
                            }
                        }
                        userTypeTw.setText(userLabel);
                    }
                }));

        //bind error
        subscription.add(userDataProvider.getError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Exception>() {
                    @Override
                    public void call(Exception e) {
                        // Each emitted exception produces its own short toast with text from
                        // ErrorMessageFactory.
                        Toast.makeText(MainActivity.this, ErrorMessageFactory.create(MainActivity.this, e), Toast.LENGTH_SHORT).show();
                    }
                }));

        userDataProvider.getUser();
    }

    /**
     * Tags the OneSignal device with the user type, local id, username and domain id. If building
     * the JSON fails, the trace is printed and no tags are sent.
     */
    private void sendOneSignalTags(User user) {
        JSONObject tags = new JSONObject();
        try {
            tags.put("userType", user.getType().getTypeStr());
            tags.put("idUser", user.getUserLocalId());
            tags.put("username", user.getUserName());
            tags.put("idDomain", sessionManager.getDomainId());
            OneSignal.sendTags(tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Unsubscribes before super.onPause so no user or error callback touches views after the
        // pause begins.
        unbind();

        super.onPause();
    }

    private void unbind() {
        // Relies on bind() having run in onResume, which always precedes onPause, so subscription
        // is not null here.
        subscription.unsubscribe();
    }

    /**
     * Shows progressbar
     */
    public void showProgress() {
        showProgress(progressBar);
    }

    /**
     * Hides progressbar
     */
    public void hideProgress() {
        hideProgress(progressBar);
    }

    @OnClick(R.id.main_drawerbutton)
    public void onDrawerButtonPressed() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @OnClick(R.id.main_dashboard_button)
    public void onDashboardButtonPressed() {
        switchToFragment(new DashboardFragment());
    }

    @OnClick(R.id.main_notifications_button)
    public void onNotificationsButtonPressed() {
        switchToFragment(new NotificationsFragment());
    }

    /**
     * Does nothing when the requested fragment's tag is already on top of the back stack.
     * Otherwise every switch adds a back stack entry named by the tag. For example, Dashboard →
     * Calls → Dashboard gives three entries, while tapping Dashboard again at that point adds
     * nothing.
     */
    public void switchToFragment(BaseFragment baseFragment) {
        if (!isPushingSameFragment(baseFragment)) {
            updateUiForFragment(baseFragment);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_framelayout, baseFragment, baseFragment.getFragmentTag());
            fragmentTransaction.addToBackStack(baseFragment.getFragmentTag());
            fragmentTransaction.commit();
        }
    }

    private boolean isPushingSameFragment(BaseFragment baseFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 0) {
            FragmentManager.BackStackEntry lastEntry = fragmentManager.getBackStackEntryAt(backStackCount - 1);
            // The entry name equals a fragment tag because switchToFragment passes the tag to
            // addToBackStack.
            return lastEntry.getName().equals(baseFragment.getFragmentTag());
        }
        return false;
    }

    /**
     * Button highlighting is keyed on the literal tags "DashboardFragment" and
     * "NotificationsFragment". Any other tag clears both highlights.
     */
    private void updateUiForFragment(BaseFragment baseFragment) {
        if (baseFragment.getFragmentTag().equals("DashboardFragment")) {
            selectDashboard();
        } else if (baseFragment.getFragmentTag().equals("NotificationsFragment")) {
            selectNotifications();
        } else {
            selectNone();
        }

        setTitle(baseFragment.getTitleResId());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // With entries [Dashboard, Calls] the count is 2, so index 0 (Dashboard) is found by tag
        // and highlighted before Calls is popped. With one entry, the activity finishes instead of
        // leaving the container empty.
        if (backStackCount > 1) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(backStackCount - 2);
            BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(backStackEntry.getName());
            updateUiForFragment(baseFragment);

            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void setTitle(int titleResId) {
        titleTw.setText(titleResId);
    }

    private void selectDashboard() {
        dashboardButtonIw.setImageResource(R.drawable.home_selected);
        notificationsButtonIw.setImageResource(R.drawable.notifications_unselected);
    }

    private void selectNotifications() {
        dashboardButtonIw.setImageResource(R.drawable.home_unselected);
        notificationsButtonIw.setImageResource(R.drawable.notifications_selected);
    }

    private void selectNone() {
        dashboardButtonIw.setImageResource(R.drawable.home_unselected);
        notificationsButtonIw.setImageResource(R.drawable.notifications_unselected);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions must follow the item order of DrawerAdapter. An unmatched position does
        // nothing, but the drawer still closes.
        switch (position) {
            case 0: //Calls
                sendFbEventSideMenuItemClick("calls");
                switchToFragment(new CallsFragment());
                break;
            case 1: //Transactions
                sendFbEventSideMenuItemClick("transactions");
                switchToFragment(new TransactionsFragment());
                break;
            case 2: //Support
                sendFbEventSideMenuItemClick("support");
                onSupportItemPressed();
                break;
            case 3: //Logout
                sendFbEventSideMenuItemClick("logout");
                doLogout();
                break;
        }

        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void sendFbEventSideMenuItemClick(String menuItemName) {
        Bundle params = new Bundle();
        params.putString("menu_item_name", menuItemName);
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_side_menu_item_click), params);
    }

    private void doLogout() {
        // Runs before removeSession because isUserPayer and the tracking flag are read from the
        // session that is about to be cleared.
        if (!isUserPayer() && sessionManager.isGsmTrackingEnabled()) {
            stopGSMTrackingService();
        }

        // Cached calls, transactions and user data are dropped so the next login does not see this
        // user's data.
        callsDataProvider.clearCache();
        transactionsDataProvider.clearCache();
        userDataProvider.clearCache();
        sessionManager.removeSession();
        Log.d(TAG, "User logged out");
        intentStarter.gotoLoginActivity(this, true);
        finish();
    }

    public void onSupportItemPressed() {
        // Does nothing, with no message, when the app links, support links or FAQ links are
        // missing.
        if ((sessionManager.getAppLinks() != null) && (sessionManager.getAppLinks().getSupportLinks() != null) && (sessionManager.getAppLinks().getSupportLinks().getFaqLinks() != null)) {
            String supportUrl;
            User.Type userType = sessionManager.getUserType();
            UserLinks faqLinks = sessionManager.getAppLinks().getSupportLinks().getFaqLinks();
            if (userType == User.Type.PAYEE) {
                supportUrl = faqLinks.getPayeeUrl();
            } else if (userType == User.Type.PAYER) {
                supportUrl = faqLinks.getPayerUrl();
            } else {
                supportUrl = faqLinks.getCompanyUrl();
            }

            if ((supportUrl != null) && !supportUrl.isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl));
                startActivity(browserIntent);
            } else {
                // A null or empty URL for the user's type shows a warning instead of opening a
                // browser.
                Toast.makeText(MainActivity.this, R.string.warning_no_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored here.
        if (connectivityChangeReceiver != null) {
            try {
                unregisterReceiver(connectivityChangeReceiver);
            } catch (IllegalArgumentException e) {
                //already unregistered
            }
        }
        super.onDestroy();
    }
}
