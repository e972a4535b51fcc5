package com.bratarex.tracking.utils;

import android.content.Context;

import com.bratarex.tracking.R;
import com.bratarex.tracking.error.ApiException;

/**
 * Turns an error from the data providers into the text shown to the user.
 */
public class ErrorMessageFactory {

    /**
     * The server's own message for an ApiException; the network error text for anything else,
     * a NetworkConnectionException included.
     */
    public static String create(Context context, Exception exception) {
        if (exception instanceof ApiException) {
            return ((ApiException) exception).getErrorMessage();
        }

        return context.getString(R.string.error_network);
    }
}
