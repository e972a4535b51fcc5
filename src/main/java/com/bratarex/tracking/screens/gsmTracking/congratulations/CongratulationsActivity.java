/*
 * Last screen of GSM tracking activation. It shows a message built from the session's domain name.
 * Both the next button and back log an activation-success analytics event, return result code 3131
 * with gsm_tracking_enabled set to true, and finish. SessionManager comes from
 * DaggerCongratulationsComponent in injectDependencies, and messageTw comes from the generated
 * view binding.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseActivity;
import com.bratarex.tracking.utils.SessionManager;

import javax.inject.Inject;

public class CongratulationsActivity extends BaseActivity {

    private final static String TAG = "CongratulationsActivity";

    @Inject
    SessionManager sessionManager;

    @BindView(R.id.congratulations_message)
    TextView messageTw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulations);

        // sessionManager is read only after super.onCreate, so injection must have happened by
        // this point or this line fails.
        String congratulationsMessage = getString(R.string.congratulations_message,
                sessionManager.getDomainName());
        messageTw.setText(congratulationsMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setFirebaseScreenName(R.string.firebase_tracking_congratz_screen);
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected void injectDependencies() {
        DaggerCongratulationsComponent.builder()
                .appComponent(Minutizer.get(this).getAppComponent())
                .build()
                .inject(this);
    }

    @OnClick(R.id.congratulations_next)
    public void onNextButtonPressed(){
        finishActivitySuccessfully();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same success path as the next button, so leaving this screen never
        // reports a cancellation.
        finishActivitySuccessfully();
    }

    private void finishActivitySuccessfully(){
        sendFbEventActivationSuccessful();

        Intent intent = new Intent();
        intent.putExtra("gsm_tracking_enabled", true);
        // The caller that started this screen for a result must check code 3131 and read the
        // boolean extra.
        setResult(3131, intent);
        finish();
    }

    private void sendFbEventActivationSuccessful() {
        Bundle bundle = new Bundle();
        // The "at" parameter tags the event with this screen's analytics name, the same name set
        // in onResume.
        bundle.putString("at", getString(R.string.firebase_tracking_congratz_screen));
        getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_activation_success), bundle);
    }
}
