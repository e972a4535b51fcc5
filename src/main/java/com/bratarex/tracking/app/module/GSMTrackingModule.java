/*
 * Builds the GSM tracking API client from the Context, an EncryptionHelper, the service-provider
 * API and the SessionManager. Those bindings come from ContextModule, NetworkModule and
 * SessionModule; the module creates the EncryptionHelper itself.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.app.AppScope;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingApiClient;
import com.bratarex.tracking.utils.EncryptionHelper;
import com.bratarex.tracking.utils.SessionManager;

import dagger.Module;
import dagger.Provides;

@Module(includes = {ContextModule.class, SessionModule.class, NetworkModule.class})
public class GSMTrackingModule {

    @Provides
    @AppScope
    public EncryptionHelper encryptionHelper() {
        return new EncryptionHelper();
    }

    // Takes MinutizerServiceApiService, the Retrofit interface for the service-provider base URL,
    // not the app API service the data providers use.
    @Provides
    @AppScope
    public GSMTrackingApiClient gsmTrackingApiClient(
            Context context,
            EncryptionHelper encryptionHelper,
            MinutizerServiceApiService service,
            SessionManager sessionManager
    ) {
        return new GSMTrackingApiClient(context, encryptionHelper, service, sessionManager);
    }

}
