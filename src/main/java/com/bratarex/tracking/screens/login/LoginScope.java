/*
 * Dagger scope annotation that LoginComponent carries.
 */
package com.bratarex.tracking.screens.login;

import javax.inject.Scope;

@Scope
public @interface LoginScope {
}
