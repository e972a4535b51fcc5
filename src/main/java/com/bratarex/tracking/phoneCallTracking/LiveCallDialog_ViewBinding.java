/*
 * Binds a LiveCallDialog's fields to views found in source and routes the minimize view's clicks
 * to onMinimizeButtonPressed. unbind nulls those fields, detaches the listener and drops target; a
 * further unbind throws.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class LiveCallDialog_ViewBinding<T extends LiveCallDialog> implements Unbinder {
  protected T target;

  private View view2131427535;

  public LiveCallDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.currentAmountTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_balance, "field 'currentAmountTw'", TextView.class);
    target.elapsedMinsTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_elapsed_time_min, "field 'elapsedMinsTw'", TextView.class);
    target.userNameTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_username, "field 'userNameTw'", TextView.class);
    // The minimize view is kept as a plain View, so one instance gets both the cast field and the
    // click listener and can have the listener removed in unbind.
    view = finder.findRequiredView(source, R.id.livecalldialog_minimize_button, "field 'minimizeButton' and method 'onMinimizeButtonPressed'");
    target.minimizeButton = finder.castView(view, R.id.livecalldialog_minimize_button, "field 'minimizeButton'", TextView.class);
    view2131427535 = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinimizeButtonPressed();
      }
    });
    target.shrinkedCurrentAmountTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_shrinked_balance, "field 'shrinkedCurrentAmountTw'", TextView.class);
    target.pricePerMinTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_price_per_min, "field 'pricePerMinTw'", TextView.class);
    target.domainNameTw = finder.findRequiredViewAsType(source, R.id.livecalldialog_domain_name, "field 'domainNameTw'", TextView.class);
    // Every lookup is required: a missing id or a view of another class makes binding fail, and
    // the quoted text names the field.
    target.dialogBody = finder.findRequiredViewAsType(source, R.id.livecalldialog_body, "field 'dialogBody'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentAmountTw = null;
    target.elapsedMinsTw = null;
    target.userNameTw = null;
    target.minimizeButton = null;
    target.shrinkedCurrentAmountTw = null;
    target.pricePerMinTw = null;
    target.domainNameTw = null;
    target.dialogBody = null;

    // Clearing the listener removes the anonymous class's hold on target.
    view2131427535.setOnClickListener(null);
    view2131427535 = null;

    this.target = null;
  }
}
