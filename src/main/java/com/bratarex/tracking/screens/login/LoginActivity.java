/*
 * Drives the sign-in screen: it skips itself when a session already exists, checks the entered
 * user name and password, sends the login call, and stores the returned session before moving to
 * the loading screen. The @Inject fields are filled through injectDependencies by
 * DaggerLoginComponent, and the @BindView fields by LoginActivity_ViewBinding, whose listeners
 * call the @OnClick and @OnTouch methods here. A login click first checks connectivity on an io
 * thread, then on the main thread either warns or calls sendLoginRequest, whose result is written
 * into SessionManager. The forgot-password panel and the input form swap visibility.
 */
package com.bratarex.tracking.screens.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.response.LoginResponse;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.InternetUtils;
import com.bratarex.tracking.utils.PermissionUtils;
import com.bratarex.tracking.utils.PhoneIdUtils;
import com.bratarex.tracking.utils.SessionManager;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the value returned by getActivityName.
     */
    private static final String TAG = "LoginActivity";

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult acts only on this value
     * and finishes the activity for any other.
     */
    private static final int PERMISSIONS_REQUEST = 1313;

    @Inject
    MinutizerAppApiService appApiService;

    @Inject
    SessionManager sessionManager;

    @Inject
    UserDataProvider userDataProvider;

    @Inject
    IntentStarter intentStarter;

    @BindView(R.id.login_password_visibility_toggle)
    RelativeLayout passwordVisibilityToggle;

    @BindView(R.id.login_skypeid)
    EditText skypeIdEt;

    @BindView(R.id.login_network_password)
    EditText passwordEt;

    @BindView(R.id.login_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.login_forgotpassword)
    TextView forgotPasswordTw;

    @BindView(R.id.login_forgotpassword_details)
    AutofitTextView forgotPasswordDetailsTw;

    @BindView(R.id.login_forgotpasswordcontainer)
    RelativeLayout forgotPasswordContainer;

    @BindView(R.id.login_button)
    RelativeLayout loginButton;

    /**
     * The login request in flight, if any; onDestroy unsubscribes it.
     */
    private Subscription loginSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A saved session bypasses the form: the user goes straight to the loading screen and this
        // activity finishes.
        if (sessionManager.isUserLoggedIn()) {
            intentStarter.gotoLoadingActivity(this);
            finish();
        }

        forgotPasswordDetailsTw.setText(getText(R.string.forgot_password_details));
    }

    @Override
    protected void onResume() {
        super.onResume();

        setFirebaseScreenName(R.string.firebase_login_screen);
    }

    @Override
    protected void onDestroy() {
        // Null until the first login attempt; unsubscribing means a late response no longer
        // reaches the subscriber, which would touch views and start another activity.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * If the permission is already held, the debug log file is written at once; otherwise the
     * answer comes to onRequestPermissionsResult, which writes it only when every requested
     * permission was granted.
     */
    private void requestForWriteExternalStoragePermission() {
        String [] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Minutizer minutizerApp = (Minutizer) getApplication();
            minutizerApp.writeLogsToDebugFile();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                // An empty results array is treated like a refusal and closes the activity; a
                // single denied entry does the same, e.g. results {GRANTED, DENIED} finish the
                // activity before the log file is written.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            return;
                        }
                    }
                    Minutizer minutizerApp = (Minutizer) getApplication();
                    minutizerApp.writeLogsToDebugFile();
                } else {
                    finish();
                }
                break;
            default:
                finish();
        }
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected void injectDependencies() {
        DaggerLoginComponent
                .builder()
                .appComponent(Minutizer
                        .get(this)
                        .getAppComponent())
                .build()
                .inject(this);
    }

    /**
     * Shows the password as plain text only while the toggle is held down: ACTION_DOWN switches to
     * plain text and ACTION_UP restores the password variation. After each change the selection is
     * moved to the end, so typing continues after the last character.
     */
    @OnTouch(R.id.login_password_visibility_toggle)
    public boolean onPasswordVisibilityToggleTouched(View v, MotionEvent event) {
        String currentPasswordText = passwordEt.getText().toString();

        // With an empty field the touch is still consumed but nothing changes; returning true in
        // every case keeps the toggle receiving the rest of the gesture, including ACTION_UP.
        if (currentPasswordText.isEmpty()) {
            return true;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);
                passwordEt.setSelection(currentPasswordText.length());
                break;
            case MotionEvent.ACTION_UP:
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEt.setSelection(currentPasswordText.length());
                break;
        }

        return true;
    }

    /**
     * The field text is read on the main thread before any thread switch, and these final copies
     * are what the callback checks. The connectivity check runs on Schedulers.io() and its result
     * is handled on the main thread, where Toasts and view changes happen. Order of checks: no
     * connection wins, then an empty user name, then an empty password; e.g. both fields empty
     * while online shows only the user-name warning.
     */
    @OnClick(R.id.login_button)
    public void onLoginButtonPressed() {
        final String userName = skypeIdEt.getText().toString();
        final String password = passwordEt.getText().toString();

        Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return InternetUtils.isConnectedToInternet();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnectedToTheInternet) {
                        if (isConnectedToTheInternet) {
                            if (userName == null || userName.isEmpty()) {
                                Toast.makeText(LoginActivity.this, R.string.login_warning_empty_username, Toast.LENGTH_SHORT).show();
                                // Every validation failure also reveals the forgot-password link.
                                showForgotPassword(true);
                            } else if (password == null || password.isEmpty()) {
                                Toast.makeText(LoginActivity.this, R.string.login_warning_empty_password, Toast.LENGTH_SHORT).show();
                                showForgotPassword(true);
                            } else {
                                sendLoginRequest(userName, password);
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows the progress bar, then sends the credentials together with the phone id and three
     * values from string resources. The call runs on the io scheduler and its callbacks on the
     * main thread; the Subscription is kept so onDestroy can cancel it. onCompleted does nothing
     * because all handling is in onNext and onError.
     */
    private void sendLoginRequest(final String userName, final String password) {
        showProgress(progressBar);
        String phoneId = PhoneIdUtils.getPhoneId(this);
        String serviceType = getString(R.string.app_service_type);
        String appId = getString(R.string.app_id);
        String appKey = getString(R.string.app_key);
        loginSubscription = appApiService
                .login(userName, password, serviceType, phoneId, appId, appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure hides progress and reveals the forgot-password link
                        // but shows no Toast; the message only goes to the log.
                        hideProgress(progressBar);
                        showForgotPassword(true);
                        Log.d(TAG, "Login error:" + e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        hideProgress(progressBar);

                        // On success the session is stored first (token, both credentials,
                        // expiry), then the domain's id, name, user labels and app links, all
                        // before navigating away.
                        if (loginResponse.isSuccessful()) {
                            Log.d(TAG, "Logged in successfully");

                            sessionManager.saveSession(loginResponse.getAccessToken(), userName, password, loginResponse.getTokenExpirationTime());
                            sessionManager.setDomainId(loginResponse.getLoginDomain().getId());
                            sessionManager.setDomainName(loginResponse.getLoginDomain().getTitle());
                            sessionManager.setDomainLabels(loginResponse.getLoginDomain().getLoginLabels().getUserLabels());
                            sessionManager.setAppLinks(loginResponse.getLoginDomain().getAppLinks());

                            // A login id that differs from the stored one means a different
                            // account: its phone-verified flag is cleared and the stored phone
                            // number removed, while the same user keeps both. The new id is then
                            // saved so the next login compares against this user.
                            String prevUserLoginId = sessionManager.getUserLoginId();
                            String currentUserLoginId = loginResponse.getUserId();
                            if (!prevUserLoginId.equals(currentUserLoginId)) {
                                sessionManager.setPhoneVerified(false);
                                sessionManager.removePhoneNumber();
                            }
                            sessionManager.setUserLoginId(currentUserLoginId);
                            intentStarter.gotoLoadingActivity(LoginActivity.this);
                            finish();
                        } else {
                            showForgotPassword(true);
                            Toast.makeText(LoginActivity.this, loginResponse.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "Login error:" + loginResponse.getError().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Only ever called with true in this class, so the link, once shown, stays visible.
     */
    private void showForgotPassword(boolean shouldShow) {
        forgotPasswordTw.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs an analytics event, then replaces the form with the forgot-password panel.
     */
    @OnClick(R.id.login_forgotpassword)
    public void onForgotPasswordPressed() {
        sendFirebaseEvent();
        showForgotPasswordContainer(true);
    }

    private void sendFirebaseEvent() {
        getFirebaseAnalytics().logEvent("forgot_password", null);
    }

    @OnClick(R.id.login_forgotpassword_close)
    public void onForgotPasswordClosePressed() {
        showForgotPasswordContainer(false);
    }

    /**
     * Like the close control, the panel's button only hides the panel again and sends no request.
     */
    @OnClick(R.id.login_forgotpassword_button)
    public void onForgotPasswordButtonPressed() {
        showForgotPasswordContainer(false);
    }

    /**
     * Panel and form are mutually exclusive: showing the panel hides the user-name field, password
     * field and login button, and hiding it brings them back. The forgot-password link and the
     * progress bar are left as they are.
     */
    private void showForgotPasswordContainer(boolean shouldShow) {
        forgotPasswordContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        skypeIdEt.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        passwordEt.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        loginButton.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
    }
}
