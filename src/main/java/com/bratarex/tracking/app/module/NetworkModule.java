/*
 * Builds the HTTP stack: an OkHttpClient carrying a logging interceptor, two Retrofit instances on
 * that client aimed at different base URLs, and from them the app API and service-provider API
 * interfaces. Data flows from interceptor to client to Retrofit to service. The @Named qualifiers
 * keep the two Retrofit bindings apart, since both have the same type.
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.app.AppScope;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {
    /**
     * Both endpoints end in a slash, which Retrofit requires of a base URL. Relative paths in the
     * service interfaces resolve beneath it, so the service endpoint's version segment is kept.
     */
    public static final String ENDPOINT_APP = "https://apps.calltracker.example/";
    private static final String ENDPOINT_SERVICE_PROVIDER = "https://plugin.calltracker.example/v1/";

    @AppScope
    @Provides
    public OkHttpClient okHttpClient(HttpLoggingInterceptor loggingInterceptor) {
        return new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
    }

    @AppScope
    @Provides
    public HttpLoggingInterceptor httpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE logs nothing: the URLs, headers and bodies carry passwords, tokens and personal
        // data, and the device log can be read by others.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    @AppScope
    @Provides
    @Named("retrofitForApp")
    public Retrofit provideRetrofitForApp(OkHttpClient okHttpClient) {
        // Gson converts JSON request and response bodies, and the RxJava adapter lets interface
        // methods return RxJava types. Without the adapter, such methods are rejected by Retrofit.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ENDPOINT_APP)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @AppScope
    @Provides
    @Named("retrofitForServiceProvider")
    public Retrofit provideRetrofitForServiceProvider(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ENDPOINT_SERVICE_PROVIDER)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @AppScope
    @Provides
    public MinutizerAppApiService minutizerAppApiService(@Named("retrofitForApp") Retrofit retrofit) {
        // retrofit.create returns a proxy implementing the interface; its calls go to the app base
        // URL through the shared client.
        return retrofit.create(MinutizerAppApiService.class);
    }

    @AppScope
    @Provides
    public MinutizerServiceApiService minutizerServiceApiService(@Named("retrofitForServiceProvider") Retrofit retrofit) {
        return retrofit.create(MinutizerServiceApiService.class);
    }

}
