/*
 * Custom javax.inject scope annotation; AppComponent carries it to mark its bindings that last for
 * the application's lifetime.
 */
package com.bratarex.tracking.app;

import javax.inject.Scope;

@Scope
public @interface AppScope {
}
