/*
 * Base class for the app's activities. onCreate starts Crashlytics and gets the analytics
 * instance, and attachBaseContext wraps the context for Calligraphy fonts. The overridden
 * setContentView binds views, runs the subclass's injection and then builds the blocking overlay
 * dialog, so showProgress and hideProgress work only after a subclass has set its layout. The
 * class also starts and stops the GSM tracking service by sending it an intent with an action
 * string.
 */
package com.bratarex.tracking.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingService;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays null until setContentView runs; showProgress shows it over the activity while a
     * progress bar is visible.
     */
    private Dialog overlayDialog;

    protected abstract void injectDependencies();

    protected abstract String getActivityName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * firebaseAnalytics is assigned in onCreate, so this must not be called before that.
     */
    protected void setFirebaseScreenName(int screenNameResId){
        firebaseAnalytics.setCurrentScreen(this, getString(screenNameResId), null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // Binding comes after the layout is set so ButterKnife can find the views, and injection
        // comes after binding so injected code can already use bound fields.
        ButterKnife.bind(this);
        injectDependencies();
        setupOverlayDialog();
    }

    private void setupOverlayDialog() {
        // Theme_Panel gives an undecorated dialog. Disabling cancel and outside-touch cancel means
        // neither back nor a tap outside can close it, so only hideProgress removes it.
        overlayDialog = new Dialog(this, android.R.style.Theme_Panel);
        overlayDialog.setCancelable(false);
        overlayDialog.setCanceledOnTouchOutside(false);
    }

    protected void showProgress(ProgressBar progressBar){
        progressBar.setVisibility(View.VISIBLE);
        overlayDialog.show();
    }

    protected void hideProgress(ProgressBar progressBar){
        progressBar.setVisibility(View.GONE);
        overlayDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The null check covers activities that never called setContentView. Dismissing before
        // super.onDestroy avoids leaving a showing dialog tied to a destroyed activity.
        if(overlayDialog != null && overlayDialog.isShowing())overlayDialog.dismiss();
        super.onDestroy();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public void startGSMTrackingService() {
        Intent i = new Intent(getApplication(), GSMTrackingService.class);
        i.setAction("start_service");
        // From Android O on, the service is started with startForegroundService; older versions
        // use plain startService on the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        }else {
            getApplication().startService(i);
        }

    }

    public void stopGSMTrackingService() {
        Intent i = new Intent(getApplication(), GSMTrackingService.class);
        // The stop request is also delivered through startService, with the "stop_service" action
        // on the intent, so acting on the action is left to the service.
        i.setAction("stop_service");
        getApplication().startService(i);
    }
}
