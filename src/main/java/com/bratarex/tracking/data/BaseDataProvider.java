/*
 * Base class for data providers. Errors from any request go out on one shared PublishSubject, and
 * subclasses define how their cached results are dropped.
 */
package com.bratarex.tracking.data;

import rx.Observable;
import rx.subjects.PublishSubject;

public abstract class BaseDataProvider {
    protected PublishSubject<Exception> errorSubject = PublishSubject.create();

    public Observable<Exception> getError (){
        return errorSubject.onBackpressureLatest();
    }

    public abstract void clearCache();

}
