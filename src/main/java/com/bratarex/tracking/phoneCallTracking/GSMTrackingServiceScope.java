/*
 * Scope annotation: bindings carrying it get one instance per scoped component.
 */
package com.bratarex.tracking.phoneCallTracking;

import javax.inject.Scope;

@Scope
public @interface GSMTrackingServiceScope {
}
