/*
 * Declares how the calls, transactions and user data providers are built: each gets the Context,
 * the SessionManager and the app API service, and the calls provider also gets the Room database.
 * Dagger reads the @Provides methods and fills their parameters from other bindings in the same
 * component. The includes bring in the Context and database bindings, while SessionManager and
 * MinutizerAppApiService must be bound by other modules installed alongside this one.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.app.AppScope;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.Module;
import dagger.Provides;

@Module(includes = { ContextModule.class, DatabaseModule.class })
public class DataModule {

    // @AppScope lets the component keep one CallsDataProvider for that scope, so every place that
    // injects it shares its state.
    @Provides
    @AppScope
    public CallsDataProvider callsDataProvider(Context context,
                                               SessionManager sessionManager,
                                               MinutizerDatabase minutizerDatabase,
                                               MinutizerAppApiService apiService) {
        return new CallsDataProvider(context, sessionManager, minutizerDatabase, apiService);
    }

    @Provides
    @AppScope
    public TransactionsDataProvider transactionsDataProvider(Context context,
                                               SessionManager sessionManager,
                                               MinutizerAppApiService apiService) {
        return new TransactionsDataProvider(context, sessionManager, apiService);
    }

    @Provides
    @AppScope
    public UserDataProvider userDataProvider(Context context,
                                             SessionManager sessionManager,
                                             MinutizerAppApiService apiService) {
        return new UserDataProvider(context, sessionManager, apiService);
    }

}
