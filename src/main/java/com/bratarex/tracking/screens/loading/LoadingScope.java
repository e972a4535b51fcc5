/*
 * Scope annotation marking LoadingComponent, tying scoped bindings to that component's lifetime.
 */
package com.bratarex.tracking.screens.loading;

import javax.inject.Scope;

@Scope
public @interface LoadingScope {
}
