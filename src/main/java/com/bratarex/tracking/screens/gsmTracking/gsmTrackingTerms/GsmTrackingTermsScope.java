/*
 * Scope annotation that ties bindings to the lifetime of one GsmTrackingTermsComponent instance.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import javax.inject.Scope;

@Scope
public @interface GsmTrackingTermsScope {
}
