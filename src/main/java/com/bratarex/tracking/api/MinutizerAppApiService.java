/*
 * Declares the Retrofit endpoints of the app API, each returning an RxJava Observable that needs
 * an RxJava call adapter on the Retrofit instance. Paths are relative to that instance's base URL.
 * GET methods send every argument as a query parameter, and the three POST methods are
 * form-encoded, so their @Field values travel in the request body. Every call carries appid and
 * appkey plus a service value. The token goes either into the URL path or into a userToken form
 * field. The paged endpoints expect page numbers that start at PAGE_START_INDEX.
 */
package com.bratarex.tracking.api;

import android.support.annotation.NonNull;

import com.bratarex.tracking.api.response.BaseResponse;
import com.bratarex.tracking.api.response.CallsResponse;
import com.bratarex.tracking.api.response.LoginResponse;
import com.bratarex.tracking.api.response.PaymentsResponse;
import com.bratarex.tracking.api.response.UserResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MinutizerAppApiService {
    /**
     * Page numbering for getCalls and getPayments starts at one, so the first request passes this
     * value and later pages count up from it.
     */
    int PAGE_START_INDEX = 1;

    /**
     * Credentials travel as query parameters of a GET, so they become part of the request URL.
     * Retrofit drops a query parameter whose value is null rather than failing.
     */
    @GET("users/singleLogin.json")
    Observable<LoginResponse> login(
            @Query("username")
            @NonNull String userName,
            @Query("password")
            @NonNull String password,
            @Query("service")
            @NonNull String serviceFlag,
            @Query("uid")
            @NonNull String phoneId,
            @Query("appid")
            @NonNull String appId,
            @Query("appkey")
            @NonNull String appKey);


    /**
     * The token fills the {accessToken} placeholder and is URL-encoded by Retrofit. A null token
     * makes Retrofit throw instead of sending the request.
     */
    @GET("user/id/{accessToken}.json")
    Observable<UserResponse> getUserInfo(
            @Path("accessToken")
            @NonNull String userToken,
            @Query("appid")
            @NonNull String appId,
            @Query("appkey")
            @NonNull String appKey,
            @Query("service")
            @NonNull String serviceFlag,
            @Query("ip")
            @NonNull String userIp);


    /**
     * Returns one page of call history per request. For a later page, call again with a larger
     * pageIndex.
     */
    @GET("user/calls/{accessToken}.json")
    Observable<CallsResponse> getCalls(
            @Path("accessToken")
            @NonNull String userToken,
            @Query("appid")
            @NonNull String appId,
            @Query("appkey")
            @NonNull String appKey,
            @Query("service")
            @NonNull String service,
            @Query("ip")
            @NonNull String userIp,
            @Query("page")
            int pageIndex);


    /**
     * Same paging contract and token-in-path form as getCalls, but for payment history.
     */
    @GET("user/payments/{accessToken}.json")
    Observable<PaymentsResponse> getPayments(
            @Path("accessToken")
            @NonNull String userToken,
            @Query("appid")
            @NonNull String appId,
            @Query("appkey")
            @NonNull String appKey,
            @Query("service")
            @NonNull String service,
            @Query("ip")
            @NonNull String userIp,
            @Query("page")
            int pageIndex);


    /**
     * Unlike the GET endpoints, this call sends the token as a form field and not in the path.
     */
    @FormUrlEncoded
    @POST("user/sendVerificationSms.json")
    Observable<BaseResponse> sendVerificationSms(
            @Field("phone")
            @NonNull String userPhone,
            @Field("country")
            @NonNull String userCountry,
            @Field("number")
            @NonNull String phoneNumber,
            @Field("calling_code")
            @NonNull String phoneCallingCode,
            @Field("userToken")
            @NonNull String userToken,
            @Field("appid")
            @NonNull String appId,
            @Field("appkey")
            @NonNull String appKey,
            @Field("service")
            @NonNull String service);

    /**
     * Sends the phone together with the code it received, so both must match what
     * sendVerificationSms was given.
     */
    @FormUrlEncoded
    @POST("user/verifyPin.json")
    Observable<BaseResponse> verifyPin(
            @Field("phone")
            @NonNull String userPhone,
            @Field("pin")
            @NonNull String phoneVerificationCode,
            @Field("userToken")
            @NonNull String userToken,
            @Field("appid")
            @NonNull String appId,
            @Field("appkey")
            @NonNull String appKey,
            @Field("service")
            @NonNull String service);

    /**
     * Sends the same country, number and calling code fields as sendVerificationSms, but without
     * the phone field.
     */
    @FormUrlEncoded
    @POST("user/updateService.json")
    Observable<BaseResponse> updateService(
            @Field("service")
            @NonNull String service,
            @Field("country")
            @NonNull String userCountry,
            @Field("number")
            @NonNull String phoneNumber,
            @Field("calling_code")
            @NonNull String phoneCallingCode,
            @Field("userToken")
            @NonNull String userToken,
            @Field("appid")
            @NonNull String appId,
            @Field("appkey")
            @NonNull String appKey);
}
