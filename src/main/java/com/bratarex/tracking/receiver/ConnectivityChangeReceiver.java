/*
 * Turns each connectivity-change broadcast into one callback. Every onReceive runs
 * InternetUtils.isConnectedToInternet on an RxJava io thread, switches to the Android main thread,
 * and then calls onConnected or onDisconnected on the listener passed to the constructor. That
 * listener is the only state kept, so each broadcast is checked on its own.
 */
package com.bratarex.tracking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratarex.tracking.utils.InternetUtils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This should receive all new internet connection change.
 * */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private final IConnectivityEvents iConnectivityEvents;

    public ConnectivityChangeReceiver(IConnectivityEvents iConnectivityEvents) {
        this.iConnectivityEvents = iConnectivityEvents;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the check is moved off it. The answer is delivered
        // back on the main thread so listeners can touch views.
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
                    public void call(Boolean isConnectedToInternet) {
                        // The Boolean is unboxed here. True goes to onConnected and false goes to
                        // onDisconnected.
                        if (isConnectedToInternet) {
                            iConnectivityEvents.onConnected();
                        } else {
                            iConnectivityEvents.onDisconnected();
                        }
                    }
                });
    }
}
