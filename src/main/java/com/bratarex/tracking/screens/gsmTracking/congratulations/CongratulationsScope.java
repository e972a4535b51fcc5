/*
 * Dagger scope annotation tying bindings to CongratulationsComponent's lifetime.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import javax.inject.Scope;

@Scope
public @interface CongratulationsScope {
}
