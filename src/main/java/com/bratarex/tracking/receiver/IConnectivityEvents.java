/*
 * Pair of callbacks that ConnectivityChangeReceiver invokes on the main thread after each check.
 */
package com.bratarex.tracking.receiver;

public interface IConnectivityEvents {
    void onConnected();
    void onDisconnected();
}
