/*
 * Connects CongratulationsActivity to its layout. The constructor assigns messageTw and wires the
 * next button to onNextButtonPressed through a debouncing click listener. unbind reverses both
 * steps.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class CongratulationsActivity_ViewBinding<T extends CongratulationsActivity>
    implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View nextButtonView;

  public CongratulationsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the id is absent, and the description string names the field in
    // that error.
    target.messageTw =
        finder.findRequiredViewAsType(source, R.id.congratulations_message, "field 'messageTw'", TextView.class);
    View next =
        finder.findRequiredView(
            source, R.id.congratulations_next, "method 'onNextButtonPressed'");
    this.nextButtonView = next;
    next.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
        target.onNextButtonPressed();
          }
        });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTw = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
