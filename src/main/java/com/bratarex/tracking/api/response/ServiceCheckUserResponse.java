/*
 * Response with only the inherited state and error; success is read through isSuccessful().
 */
package com.bratarex.tracking.api.response;

public class ServiceCheckUserResponse extends BaseResponse {

}
