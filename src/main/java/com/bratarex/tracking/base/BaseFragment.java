/*
 * Base class for the app's fragments. onCreateView gets the analytics instance and inflates the
 * layout from getLayoutResId. onViewCreated then binds views, runs injection and calls setupViews,
 * in that order. Subclasses also supply a tag and a title resource for their host.
 */
package com.bratarex.tracking.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseFragment extends Fragment {
    private FirebaseAnalytics firebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here, so setFirebaseScreenName and getFirebaseAnalytics only work once the view
        // has been created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        injectDependencies();
        setupViews(view);
    }

    protected abstract int getLayoutResId();

    protected abstract void injectDependencies();

    protected abstract void setupViews(View view);

    protected void setFirebaseScreenName(int screenNameResId){
        // Needs getActivity to be non-null, so call it only while the fragment is attached. The
        // class's simple name is sent as the screen class.
        firebaseAnalytics.setCurrentScreen(getActivity(), getString(screenNameResId), getClass().getSimpleName());
    }

    protected FirebaseAnalytics getFirebaseAnalytics(){
        return firebaseAnalytics;
    }

    public abstract String getFragmentTag();

    public abstract int getTitleResId();

}
