/*
 * Common supertype for the JSON request bodies; it adds no fields.
 */
package com.bratarex.tracking.api.request;

public class BaseRequest {

}
