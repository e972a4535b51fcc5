package com.bratarex.tracking.error;

/**
 * Stands for a request that got no usable answer from the server.
 */
public class NetworkConnectionException extends Exception {
}
