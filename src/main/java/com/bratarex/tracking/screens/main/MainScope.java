/*
 * Dagger scope for bindings kept once per MainComponent instance.
 */
package com.bratarex.tracking.screens.main;

import javax.inject.Scope;

@Scope
public @interface MainScope {
}
