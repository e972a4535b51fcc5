/*
 * Dagger component, built on AppComponent's bindings, that injects MainActivity's dependencies
 * within MainScope.
 */
package com.bratarex.tracking.screens.main;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@Component(dependencies = {AppComponent.class})
@MainScope
public interface MainComponent {
    void inject(MainActivity mainActivity);
}
