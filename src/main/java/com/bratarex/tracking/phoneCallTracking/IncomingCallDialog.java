/*
 * Overlay window for an incoming call, using the incoming-call layout with its views bound through
 * annotations. It has three visual modes, switched by showProgress, hideProgress and
 * showNoInternetConnection, each choosing which status, progress, member, funds, domain and
 * no-internet views are visible; the setters then fill in text. In progress mode a spinner rotates
 * and a ticker cycles dots after the caller title. The ticker is a subscription that has to be
 * cancelled, which both modes that leave progress and the cancel listener set in the constructor
 * do. The window can be dragged vertically.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.base.OverlayDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IncomingCallDialog extends OverlayDialog {
    @BindView(R.id.incomingcalldialog_close)
    ImageView closeButtonIw;
    @BindView(R.id.incomingcalldialog_progress_view)
    View progressView;
    @BindView(R.id.incomingcalldialog_domain_name)
    TextView domainNameTw;
    @BindView(R.id.incomingcalldialog_userphone)
    TextView userPhoneTw;
    @BindView(R.id.incomingcalldialog_username)
    TextView userNameTw;
    @BindView(R.id.incomingcalldialog_status)
    TextView statusTw;
    @BindView(R.id.incomingcalldialog_user_country)
    TextView userCountryTw;
    @BindView(R.id.incomingcalldialog_funds)
    TextView fundsTw;
    @BindView(R.id.incomingcalldialog_member)
    TextView memberTw;
    @BindView(R.id.incomingcalldialog_no_internet_image)
    ImageView noInternetIw;
    /**
     * The running title ticker, or null when none runs, so removeTitleAnimation can be called any
     * number of times.
     */
    private CompositeSubscription progressTitleSubscription;

    public IncomingCallDialog(final Context context) {
        super(context);
        // The close button is left out of the vertical drag, so touches on it reach the button.
        addVerticalDragListener(getLayoutParamsForDialog(), closeButtonIw);
        // Cancelling stops the title ticker, so its interval no longer updates the views of a
        // closed dialog.
        setCancelListener(new CancelListener() {
            @Override
            public void onCancel() {
                removeTitleAnimation();
            }
        });
    }

    @OnClick(R.id.incomingcalldialog_close)
    public void onCloseButtonPressed() {
        cancel();
    }

    /**
     * The mode is read from the icon's visibility, which showNoInternetConnection sets and
     * showProgress and hideProgress clear.
     */
    public boolean isNoInternetMode() {
        return noInternetIw.getVisibility() == View.VISIBLE;
    }

    public void showNoInternetConnection() {
        domainNameTw.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        memberTw.setVisibility(View.GONE);
        fundsTw.setVisibility(View.GONE);
        // Hiding the view alone would leave the endless rotation attached to it; clearAnimation
        // removes it.
        progressView.clearAnimation();
        removeTitleAnimation();
        noInternetIw.setVisibility(View.VISIBLE);
        statusTw.setVisibility(View.VISIBLE);
        setUserName(getContext().getString(R.string.unable_to_identify));
        setStatus(getContext().getString(R.string.check_internet_connection));
    }

    public void showProgress() {
        domainNameTw.setVisibility(View.GONE);
        noInternetIw.setVisibility(View.GONE);
        memberTw.setVisibility(View.GONE);
        fundsTw.setVisibility(View.GONE);
        progressView.clearAnimation();
        progressView.setVisibility(View.VISIBLE);
        statusTw.setVisibility(View.VISIBLE);
        statusTw.setText(R.string.connecting_to_service);
        userNameTw.setText(R.string.identifying_caller);
        // The title ticker replaces any earlier one, so showProgress twice still runs one ticker.
        addRotateAnimation(progressView);
        addTitleAnimation(getContext().getString(R.string.identifying_caller), userNameTw);
    }

    /**
     * In the result mode only the domain name is shown among the result fields; member and funds
     * stay hidden until setMemberVisible(true).
     */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        noInternetIw.setVisibility(View.GONE);
        statusTw.setVisibility(View.GONE);
        memberTw.setVisibility(View.GONE);
        fundsTw.setVisibility(View.GONE);
        progressView.clearAnimation();
        domainNameTw.setVisibility(View.VISIBLE);
        removeTitleAnimation();
    }

    /**
     * One full turn every 1000 ms around the view's centre (0.5 of its own width and height), at
     * linear speed and repeated forever; only clearAnimation stops it.
     */
    private void addRotateAnimation(final View view) {
        RotateAnimation rotateAnim = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        view.setAnimation(rotateAnim);
    }

    /**
     * Ticks every 500 ms, and tick % 4 picks 0 to 3 dots, so the text cycles "X", "X.", "X..",
     * "X..." every 2 seconds; tick 6 gives position 2 and "X..". Text is set on the main thread.
     */
    private void addTitleAnimation(final String progressTitle, final TextView titleTw) {
        // Cancels any running ticker first, so only one updates the title.
        removeTitleAnimation();
        progressTitleSubscription = new CompositeSubscription();
        progressTitleSubscription.add(Observable.interval(500, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Long>() {
                                                    @Override
                                                    public void call(Long tick) {
                                                        int position = (int) (tick % 4);
                                                        String remainder = "";
                                                        if (position == 3) {
                                                            remainder = "...";
                                                        } else if (position == 2) {
                                                            remainder = "..";
                                                        } else if (position == 1) {
                                                            remainder = ".";
                                                        }
                                                        titleTw.setText(progressTitle + remainder);
                                                    }
                                                }));
    }

    private void removeTitleAnimation() {
        if (progressTitleSubscription != null) {
            progressTitleSubscription.unsubscribe();
            progressTitleSubscription = null;
        }
    }

    public void setDomainName(String domainNameStr) {
        domainNameTw.setText(domainNameStr);
    }

    public void setPhoneNumber(String phoneNumberStr) {
        userPhoneTw.setText(phoneNumberStr);
    }

    public void setUserName(String userNameStr) {
        userNameTw.setText(userNameStr);
    }

    public void setStatus(String statusStr) {
        statusTw.setText(statusStr);
    }

    public void setUserCountry(String countryStr) {
        userCountryTw.setText(countryStr);
    }

    /**
     * Member and funds lines are always shown or hidden together.
     */
    public void setMemberVisible(boolean isVisible) {
        memberTw.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        fundsTw.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

	/**
	 * A full-width, content-height system overlay: FLAG_NOT_TOUCH_MODAL lets touches outside it
	 * reach the windows behind, it shows over the lock screen and turns the screen on, and a
	 * translucent format allows see-through pixels.
	 */
	@Override
	protected WindowManager.LayoutParams getLayoutParamsForDialog() {
		return new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, PixelFormat.TRANSLUCENT);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_incoming_call;
	}
}
