/*
 * Entry screen of GSM tracking activation. onCreate picks a slogan by user type, underlines the
 * two legal links, and shows either the first-launch container or the agree button depending on
 * FIRST_LAUNCH_SCREEN_KEY. Accepting through the sure or agree button logs where activation began.
 * Payers then go straight to VerifyPhoneNumberActivity. Other users must first grant runtime
 * permissions and, from Android M on, open the notification-policy access settings. Back, not now,
 * close and any denied permission log an activation-cancel event and finish.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.screens.gsmTracking.phoneVerification.VerifyPhoneNumberActivity;
import com.bratarex.tracking.utils.PermissionUtils;
import com.bratarex.tracking.utils.SessionManager;

import javax.inject.Inject;

/**
 * Terms screen shown before GSM tracking is activated.
 * It is shown either as the first launch screen or from the dashboard;
 * the {@link #FIRST_LAUNCH_SCREEN_KEY} intent extra tells which.
 */
public class GsmTrackingTermsActivity extends BaseActivity {

    /**
     * Returned by getActivityName. The remote messages below spell the same text inline.
     */
    private final static String TAG = "GsmTrackingTmsActivity";
    /**
     * Matched in onRequestPermissionsResult. Any other code there just finishes the screen.
     */
    private static final int PERMISSIONS_REQUEST = 1113;

    /**
     * When the extra is missing it reads as false, so callers must set it to true to get the
     * first-launch layout.
     */
    public final static String FIRST_LAUNCH_SCREEN_KEY = "first_screen_key";

    /**
     * Read in onCreate after super.onCreate for the user type, so it must be injected by then.
     */
    @Inject
    SessionManager sessionManager;

    @BindView(R.id.gsmtrackingterms_firstscreencontainer)
    RelativeLayout firstScreenContainer;
    @BindView(R.id.gsmtrackingterms_agreebutton)
    RelativeLayout agreeButton;
    @BindView(R.id.gsmtrackingterms_slogan)
    TextView sloganTv;
    @BindView(R.id.gsmtrackingterms_agreetext)
    TextView agreeTw;
    @BindView(R.id.gsmtrackingterms_termsofservice)
    TextView termsOfServiceTw;
    @BindView(R.id.gsmtrackingterms_privacypolicy)
    TextView privacyPolicyTw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsm_tracking_terms);

        setupTextViews();
        checkIfFirstLaunchScreen();
    }

    /*
    Setup text views on launch
    1. set the slogan to payer or recipient
    2. underline terms and condition and privacy policy text
     */
    private void setupTextViews() {
        // Only PAYER gets the service-provider slogan. Every other value gets the incoming-charge
        // slogan.
        boolean isUserMember = sessionManager.getUserType() == User.Type.PAYER;

        if (isUserMember) {
            sloganTv.setText(R.string.call_service_providers);
        } else {
            sloganTv.setText(R.string.charge_incoming_phone);
        }

        // OR-ing keeps the view's existing paint flags and adds only the underline bit.
        termsOfServiceTw.setPaintFlags(termsOfServiceTw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTw.setPaintFlags(privacyPolicyTw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /*
    Shows the first launch layout when requested by the intent, otherwise the agree button
     */
    private void checkIfFirstLaunchScreen() {
        boolean isFirstLaunchScreen = getIntent().getBooleanExtra(FIRST_LAUNCH_SCREEN_KEY, false);
        // Both views are hidden first, so exactly one is visible after either branch.
        agreeButton.setVisibility(View.GONE);
        firstScreenContainer.setVisibility(View.GONE);

        if (isFirstLaunchScreen) {
            firstScreenContainer.setVisibility(View.VISIBLE);
            agreeTw.setText(R.string.gsm_tracking_surebutton_tap_text);
            // The session flag is cleared as soon as this layout is shown, not when the user
            // accepts, so cancelling still clears it.
            sessionManager.setShowFirstLaunchGsmTracking(false);
        } else {
            agreeButton.setVisibility(View.VISIBLE);
            agreeTw.setText(R.string.gsm_tracking_agreebutton_tap_text);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but this method keeps running, so the cancel
        // event is still logged.
        super.onBackPressed();

        sendFbEventActivationCancelled();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setFirebaseScreenName(R.string.firebase_tracking_terms_screen);
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected void injectDependencies() {
        DaggerGsmTrackingTermsComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @OnClick(R.id.gsmtrackingterms_privacypolicy)
    public void onPrivacyPolicyPressed() {

        // A null links object makes the tap do nothing. A null or empty URL inside it shows a
        // toast instead.
        if (sessionManager.getAppLinks() != null)
            sendBrowserIntentForLink(sessionManager.getAppLinks().getPrivacyPolicyUrl());
    }

    @OnClick(R.id.gsmtrackingterms_termsofservice)
    public void onTermsOfServicePressed() {

        if (sessionManager.getAppLinks() != null)
            sendBrowserIntentForLink(sessionManager.getAppLinks().getTermsOfServiceUrl());
    }

    private void sendBrowserIntentForLink(String link) {
        if (link == null || link.isEmpty()) {
            Toast.makeText(this, R.string.warning_no_link, Toast.LENGTH_SHORT).show();
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        }
    }

    @OnClick(R.id.gsmtrackingterms_agreebutton)
    public void onAgreeButtonPressed() {
        // The agree button exists only on the non-first-launch layout, so the event is tagged as
        // started from the dashboard.
        sendFbEventActivationFromDashboard();
        checkUserType();
    }

    private void sendFbEventActivationFromDashboard() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "dashboard");
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_start), bundle);
    }

    @OnClick(R.id.gsmtrackingterms_sure)
    public void onSureButtonPressed() {
        // The sure button belongs to the first-launch container, so the event is tagged as started
        // from install.
        sendFbEventActivationFromInstall();
        checkUserType();
    }

    /*
    Payers go straight to phone verification, other users must grant permissions first.
     */
    private void checkUserType() {
        // This is the same PAYER test as the slogan. Payers skip every permission and
        // notification-policy step.
        if (sessionManager.getUserType() == User.Type.PAYER) {
            gotoVerifyPhoneNumberActivity();
        } else {
            requestForPhonePermission();
        }
    }

    private void sendFbEventActivationFromInstall() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "install");
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_start), bundle);
    }

    /*
    Request phone state, contacts, call phone and notification policy permissions
     */
    private void requestForPhonePermission() {
        // All four must be granted before continuing. The separate policy-access setting is
        // checked afterwards in checkNotificationAccessPermission.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.READ_CONTACTS
                , Manifest.permission.CALL_PHONE
                , Manifest.permission.ACCESS_NOTIFICATION_POLICY};

        // When everything is already granted, no dialog appears and the flow continues at once.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            checkNotificationAccessPermission();
        } else {
            ActivityCompat.requestPermissions(GsmTrackingTermsActivity.this,
                    permissions,
                    PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            // An empty array, which is what a cancelled request returns, counts as a denial.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // One denial is enough. For example, three grants plus a denied READ_CONTACTS
                    // logs a cancel and finishes.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        sendFbEventActivationCancelled();
                        finish();
                        return;
                    }
                }

                Log.d(TAG, "User accepted all permissions");
                checkNotificationAccessPermission();
            } else {
                sendFbEventActivationCancelled();
                finish();
            }
        } else {
            // Other request codes finish the screen without logging a cancel event.
            finish();
        }
    }

    /*
    Check if Android version is Marshmallow and above.
    If yes, then check if user has given notification policy access.
     */
    private void checkNotificationAccessPermission() {
        // The notification-policy access check exists only from API 23. Below that, the user goes
        // straight on to verification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Check if the notification policy access has been granted for the app.
            if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                // onActivityResult moves on as soon as code 1313 comes back, whatever the user
                // chose in settings.
                startActivityForResult(intent, 1313);
            } else {
                // Every path that reaches verification after the permissions sends this same
                // remote message first.
                Minutizer.get(this).sendRemoteMessage("GsmTrackingTmsActivity: User accepted all permissions");
                gotoVerifyPhoneNumberActivity();
            }
        } else {
            Minutizer.get(this).sendRemoteMessage("GsmTrackingTmsActivity: User accepted all permissions");
            gotoVerifyPhoneNumberActivity();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == 1313) {
            Minutizer.get(this).sendRemoteMessage("GsmTrackingTmsActivity: User accepted all permissions");
            gotoVerifyPhoneNumberActivity();
        }
    }

    private void sendFbEventActivationCancelled() {
        Bundle bundle = new Bundle();
        // The cancel event is tagged with the terms screen's analytics name, the same name set in
        // onResume.
        bundle.putString("at", getString(R.string.firebase_tracking_terms_screen));
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_cancel), bundle);
    }

    @OnClick(R.id.gsmtrackingterms_notnow)
    public void onNotNowButtonPressed() {
        sendFbEventActivationCancelled();
        finish();
    }

    @OnClick(R.id.gsmtrackingterms_close)
    public void onCloseButtonPressed(){
        sendFbEventActivationCancelled();
        finish();
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on, so a caller waiting
     * for a result gets it from VerifyPhoneNumberActivity. finish removes the terms screen from
     * the back stack.
     */
    private void gotoVerifyPhoneNumberActivity() {
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
