/*
 * Declares the second Retrofit endpoint set, for the service API. A GET login sends its
 * credentials, version and device data as query parameters and is parsed into
 * ServiceLoginResponse. All other operations go through one POST that sends a caller-built body
 * and returns the raw response for the caller to decode.
 */
package com.bratarex.tracking.api;

import com.bratarex.tracking.api.response.ServiceLoginResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MinutizerServiceApiService {
    /**
     * The device id is sent as uid, and pk carries the client's public key as a query parameter.
     */
    @GET("login")
    Observable<ServiceLoginResponse> login(
            @Query("username")
            String phoneNumber,
            @Query("password")
            String password,
            @Query("service")
            String serviceFlag,
            @Query("requestId")
            String requestId,
            @Query("UIversion")
            String uiVersionNumber,
            @Query("version")
            String version,
            @Query("uid")
            String phoneId,
            @Query("pk")
            String publicKey
    );

    /**
     * The body is sent as built and the reply comes back as an unparsed ResponseBody, so the
     * caller must read it, decode it, and close it to free the connection.
     */
    @Headers("Content-Type: application/encrypted")
    @POST("methods.json")
    Observable<ResponseBody> otherRequests(@Body RequestBody body);
}
