/*
 * Declares the MainScope component, dependent on AppComponent, that fills a TransactionsFragment's
 * injected fields.
 */
package com.bratarex.tracking.screens.main.transactions;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.screens.main.MainScope;

import dagger.Component;

@MainScope
@Component(dependencies = AppComponent.class)
public interface TransactionsComponent {


    void inject(TransactionsFragment fragment);
}
