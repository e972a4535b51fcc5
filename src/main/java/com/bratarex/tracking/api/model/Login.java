/*
 * Declares a class with no fields or methods.
 */
package com.bratarex.tracking.api.model;

public class Login {
}
