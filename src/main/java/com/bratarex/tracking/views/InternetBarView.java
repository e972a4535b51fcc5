/*
 * Shows a status bar that reports connectivity. DISCONNECTED makes it visible in red with a
 * check-connection message. CONNECTED runs a chain of RxJava timers that recolor and relabel the
 * bar step by step and finally hide it. Each step stores its timer in timerSubscription, so a
 * later DISCONNECTED can cancel whichever step is pending. Timer results are observed on the
 * Android main thread because the callbacks touch views.
 */
package com.bratarex.tracking.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratarex.tracking.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InternetBarView extends RelativeLayout {


    public enum State {CONNECTED, DISCONNECTED}

    @BindView(R.id.internetbar_state_tw)
    TextView stateTw;

    private RelativeLayout rootView;
    /**
     * The pending step of the connected sequence; a DISCONNECTED state cancels it.
     */
    private Subscription timerSubscription;

    public InternetBarView(Context context) {
        super(context);
        initInternetBarView(context);
    }

    public InternetBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInternetBarView(context);
    }

    private void initInternetBarView(Context context) {
        // Inflating with this view as the root attaches the layout to it, so inflate returns this
        // view itself and rootView is the same object cast to RelativeLayout.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_internetbar, this);
        ButterKnife.bind(rootView);
        // The bar stays hidden until the first DISCONNECTED. CONNECTED never calls appear, so it
        // only changes a bar that is already shown.
        setVisibility(GONE);
    }

    public void setState(State state) {
        switch (state) {
            case CONNECTED:
                // Steps through waiting, connecting and connected before hiding the bar
                setStateConnecting();
                break;
            case DISCONNECTED:
                setStateDisconnected();
                break;
        }
    }

    private void setStateDisconnected() {
        // Null until a CONNECTED state has started a timer.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        int color = ContextCompat.getColor(getContext(), R.color.red);
        rootView.setBackgroundColor(color);
        stateTw.setText(R.string.check_internet_connection);
        appear();
    }

    private void setStateConnecting() {
        int color = ContextCompat.getColor(getContext(), R.color.yellow);
        rootView.setBackgroundColor(color);
        stateTw.setText(R.string.waiting_for_network);
        // After 500 ms the sequence moves on to the green step, running on the main thread.
        timerSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setStateConnected();
                    }
                });
    }

    private void setStateConnected() {
        int color = ContextCompat.getColor(getContext(), R.color.green);
        rootView.setBackgroundColor(color);
        stateTw.setText(R.string.connecting);
        // If no DISCONNECTED intervenes, the bar is hidden 500 ms + 1 s + 3 s = 4.5 s after
        // CONNECTED.
        timerSubscription = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        int color = ContextCompat.getColor(getContext(), R.color.green_light);
                        rootView.setBackgroundColor(color);
                        stateTw.setText(R.string.connected);
                        disappear();
                    }
                });
    }

    private void appear() {
        setVisibility(VISIBLE);
    }

    private void disappear() {
        // Replaces the finished one-second subscription, so a DISCONNECTED during these 3 s
        // cancels the hide and the bar stays shown.
        timerSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setVisibility(GONE);
                    }
                });
    }


}
