/*
 * Shows a floating overlay during a live call with the caller's name, domain, balance, price per
 * minute and a running elapsed-time counter. The constructor adds tap handlers that collapse the
 * body to a narrow balance strip or expand it again, starts a one-second timer, and stops that
 * timer on cancel. Callers push values in through the setters, and setElapsedMins resets the
 * counter that the timer keeps advancing. Each shrink or expand slides the body by the same offset
 * and logs an analytics event.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.base.OverlayDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveCallDialog extends OverlayDialog {

    @BindView(R.id.livecalldialog_body)
    RelativeLayout dialogBody;

    @BindView(R.id.livecalldialog_balance)
    TextView currentAmountTw;
    @BindView(R.id.livecalldialog_elapsed_time_min)
    TextView elapsedMinsTw;
    @BindView(R.id.livecalldialog_username)
    TextView userNameTw;
    @BindView(R.id.livecalldialog_minimize_button)
    TextView minimizeButton;
    @BindView(R.id.livecalldialog_shrinked_balance)
    TextView shrinkedCurrentAmountTw;
    @BindView(R.id.livecalldialog_price_per_min)
    TextView pricePerMinTw;
    @BindView(R.id.livecalldialog_domain_name)
    TextView domainNameTw;

    /**
     * The count is held in an AtomicInteger, so a set from setElapsedMins and the tick's increment
     * each happen as single operations.
     */
    private AtomicInteger elapsedSec;
    private CompositeSubscription timerSubscription;

    /**
     * Both sizes are read once, when fields initialise just after the superclass constructor.
     * Their difference is the slide distance for shrink and expand.
     */
    private final float blueAreaWidth = getResources().getDimension(R.dimen.dialog_live_call_body_height);
    private final float fullWidth = getResources().getDimension(R.dimen.dialog_live_call_width);

    public LiveCallDialog(Context context) {
        super(context);
        // A tap on the collapsed balance expands the dialog, and a tap on the expanded body
        // collapses it.
        addVerticalDragListenerWithTapAction(shrinkedCurrentAmountTw, new OverlayDialog.TapAction() {
            @Override
            public void onActionTap() {
                expandDialog();
            }
        });

        addVerticalDragListenerWithTapAction(dialogBody, new OverlayDialog.TapAction() {
            @Override
            public void onActionTap() {
                shrinkDialog();
            }
        });

        startTimer();

        setCancelListener(new CancelListener() {
            @Override
            public void onCancel() {
                endTimer();
            }
        });
    }

    private void startTimer() {
        elapsedSec = new AtomicInteger(0);
        timerSubscription = new CompositeSubscription();
        // The first tick comes one second after subscribing. Updates run on the main thread, and
        // onBackpressureLatest keeps only the newest tick if that thread falls behind.
        timerSubscription.add(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureLatest()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                        // The tick shows the count and then increments it. For 125 seconds, 125 %
                        // 60 = 5 and 125 / 60 = 2, which gives "02:05". Minutes are not capped, so
                        // 6000 seconds shows "100:00".
                        int seconds = elapsedSec.get() % 60;
                        int minutes = elapsedSec.get() / 60;
                        String elapsedTimeStr = String.format("%02d:%02d", minutes, seconds);
                        elapsedMinsTw.setText(elapsedTimeStr);

                        elapsedSec.incrementAndGet();
                    }
                }));
    }

    private void endTimer() {
        // After unsubscribe, hasSubscriptions is false, so a repeated cancel does nothing.
        if (timerSubscription != null && timerSubscription.hasSubscriptions()) {
            timerSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.livecalldialog_minimize_button)
    public void onMinimizeButtonPressed() {
        shrinkDialog();
    }

    private void shrinkDialog() {
        sendFbEventShrink();
        // Slides right by fullWidth minus blueAreaWidth over 300 ms, so 300 and 80 give a
        // 220-pixel shift. Fill-after holds that position until the end callback swaps the views.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, fullWidth - blueAreaWidth, 0f, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before hiding, so the body does not keep its offset
                // when expand shows it again.
                dialogBody.clearAnimation();

                dialogBody.setVisibility(View.GONE);
                minimizeButton.setVisibility(View.GONE);
                shrinkedCurrentAmountTw.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogBody.startAnimation(translateAnimation);
    }

    private void sendFbEventShrink() {
        getFirebaseAnalytics().logEvent("live_call_dialog_shrinked", null);
    }

    private void expandDialog() {
        sendFbEventExpand();
        // Starts at the collapsed offset and slides back to zero. The views are swapped at start,
        // so the body is visible while it slides in.
        TranslateAnimation translateAnimation = new TranslateAnimation(fullWidth - blueAreaWidth, 0f, 0f, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shrinkedCurrentAmountTw.setVisibility(View.GONE);
                dialogBody.setVisibility(View.VISIBLE);
                minimizeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogBody.startAnimation(translateAnimation);
    }

    private void sendFbEventExpand() {
        getFirebaseAnalytics().logEvent("live_call_dialog_expanded", null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_call;
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParamsForDialog() {
        // TYPE_SYSTEM_ERROR places the window above other apps, and FLAG_NOT_TOUCH_MODAL passes
        // outside touches to the windows behind. The other flags show the window over the lock
        // screen and turn the screen on. Right gravity matches the rightward shrink.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.RIGHT;

        return params;
    }

    public void setDomainName(String domainNameStr) {
        domainNameTw.setText(domainNameStr);
    }

    public void setElapsedMins(String elapsedMins) {
        // Only all-digit strings count, so null, "-2" or "1.5" change nothing. "3" sets 180
        // seconds, shown at the next tick as "03:00". Digit strings beyond the int range make
        // parseInt throw.
        if (isNumericString(elapsedMins)) {
            int elapsedMinsInt = Integer.parseInt(elapsedMins);
            elapsedSec.set(elapsedMinsInt * 60);
        }
    }

    private boolean isNumericString(String value) {
        return value != null && !value.isEmpty() && value.matches("\\d+");
    }

    public void setUserName(String userNameStr) {
        userNameTw.setText(userNameStr);
    }

    public void setCurrentAmount(float currentAmount) {
        // Uses the default locale, so 12.5 becomes "$12.50" or shows a locale separator. Both
        // balance views get the same text.
        String currentAmountStr = String.format("$%.02f", currentAmount);
        currentAmountTw.setText(currentAmountStr);
        shrinkedCurrentAmountTw.setText(currentAmountStr);
    }

    public void setPricePerMin(float pricePerMin) {
        // For example, 0.5 gives "$0.50/min".
        String pricePerMinStr = String.format("$%.02f/min", pricePerMin);
        pricePerMinTw.setText(pricePerMinStr);
    }
}
