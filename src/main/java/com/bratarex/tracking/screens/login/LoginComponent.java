/*
 * Dagger component whose only method, inject, fills LoginActivity's fields with dependencies taken
 * from AppComponent.
 */
package com.bratarex.tracking.screens.login;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@LoginScope
@Component(dependencies = {AppComponent.class})
public interface LoginComponent {

    void inject(LoginActivity activity);
}
