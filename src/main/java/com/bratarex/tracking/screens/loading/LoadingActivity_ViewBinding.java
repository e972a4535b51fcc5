/*
 * Looks up each view by id in the source through the Finder and writes it into the activity's
 * fields, so the constructor must run after those views exist. unbind() later nulls the same
 * fields so the activity holds no views.
 */
package com.bratarex.tracking.screens.loading;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

/**
 * Fills the progress bar and the two domain name text views, and clears them again on unbind().
 */
public class LoadingActivity_ViewBinding<T extends LoadingActivity> implements Unbinder {
  protected T target;

  public LoadingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.progressBar = finder.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'progressBar'", ProgressBar.class);
    target.domainNameTw = finder.findRequiredViewAsType(source, R.id.loading_domain_name, "field 'domainNameTw'", TextView.class);
    target.domainNameTitleTw = finder.findRequiredViewAsType(source, R.id.loading_domain_name_title, "field 'domainNameTitleTw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind(), so a second call lands here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.domainNameTw = null;
    target.domainNameTitleTw = null;

    this.target = null;
  }
}
