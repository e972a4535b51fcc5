/*
 * Writes the bar's required state view, found by id through the Finder, into the view's field.
 * unbind() nulls that field and the target, so calling unbind() a second time throws.
 */
package com.bratarex.tracking.views;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

/**
 * Fills the bar's state text view and clears it again on unbind().
 */
public class InternetBarView_ViewBinding<T extends InternetBarView> implements Unbinder {
  protected T target;

  public InternetBarView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.stateTw = finder.findRequiredViewAsType(source, R.id.internetbar_state_tw, "field 'stateTw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stateTw = null;

    this.target = null;
  }
}
