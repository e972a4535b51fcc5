/*
 * Declares the application's dependency graph, built from the listed modules. inject() fills
 * Minutizer's injected fields, and each accessor lets code that is not itself injected fetch a
 * shared object such as an API service, the session manager, a data provider or the database.
 * DaggerAppComponent implements it. Minutizer builds one instance in onCreate and hands it out
 * through getAppComponent().
 */
package com.bratarex.tracking.app;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.app.module.DataModule;
import com.bratarex.tracking.app.module.DatabaseModule;
import com.bratarex.tracking.app.module.GSMTrackingModule;
import com.bratarex.tracking.app.module.NavigationModule;
import com.bratarex.tracking.app.module.NetworkModule;
import com.bratarex.tracking.app.module.SessionModule;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingApiClient;
import com.bratarex.tracking.utils.SessionManager;

import dagger.Component;

@Component(modules = {NetworkModule.class, NavigationModule.class, SessionModule.class, DataModule.class, GSMTrackingModule.class, DatabaseModule.class})
@AppScope
/**
 * Manages dependency injection for the application on singleton objects. These will construct once and will stay alive for the duration of the application life time.
 */
public interface AppComponent {
    // Must run before Minutizer reads its sessionManager field, which stays null until then.
    void inject(Minutizer minutizer);

    // Two API services are exposed, each backed by its own Retrofit instance over one shared
    // OkHttpClient.
    MinutizerServiceApiService minutizerServiceApi();

    MinutizerAppApiService minutizerAppApi();

    IntentStarter intentStarter();

    SessionManager sessionManager();

    GSMTrackingApiClient gsmTrackingApiClient();

    CallsDataProvider callsDataProvider();

    TransactionsDataProvider transactionsDataProvider();

    UserDataProvider userDataProvider();

    MinutizerDatabase minutizerDatabase();
}
