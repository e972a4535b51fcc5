/*
 * Wires an IncomingCallDialog to its layout. The constructor finds each required view in source
 * through the Finder, stores it in the matching field on target, and routes the close view's
 * clicks to onCloseButtonPressed. unbind undoes all of this and drops target, so it can run only
 * once per binding.
 */
package com.bratarex.tracking.phoneCallTracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class IncomingCallDialog_ViewBinding<T extends IncomingCallDialog> implements Unbinder {
  protected T target;

  private View view2131427522;

  public IncomingCallDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.userPhoneTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_userphone, "field 'userPhoneTw'", TextView.class);
    target.userCountryTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_user_country, "field 'userCountryTw'", TextView.class);
    target.userNameTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_username, "field 'userNameTw'", TextView.class);
    target.memberTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_member, "field 'memberTw'", TextView.class);
    target.fundsTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_funds, "field 'fundsTw'", TextView.class);
    target.domainNameTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_domain_name, "field 'domainNameTw'", TextView.class);
    target.statusTw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_status, "field 'statusTw'", TextView.class);
    target.noInternetIw = finder.findRequiredViewAsType(source, R.id.incomingcalldialog_no_internet_image, "field 'noInternetIw'", ImageView.class);
    target.progressView = finder.findRequiredView(source, R.id.incomingcalldialog_progress_view, "field 'progressView'");
    // The close view is fetched once and kept as a plain View, so one instance is both cast into
    // closeButtonIw and given the click listener.
    view = finder.findRequiredView(source, R.id.incomingcalldialog_close, "field 'closeButtonIw' and method 'onCloseButtonPressed'");
    target.closeButtonIw = finder.castView(view, R.id.incomingcalldialog_close, "field 'closeButtonIw'", ImageView.class);
    view2131427522 = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userPhoneTw = null;
    target.userCountryTw = null;
    target.userNameTw = null;
    target.memberTw = null;
    target.fundsTw = null;
    target.domainNameTw = null;
    target.statusTw = null;
    target.noInternetIw = null;
    target.progressView = null;
    target.closeButtonIw = null;

    // Removing the listener releases the anonymous class's reference to target, which would
    // otherwise keep the dialog reachable from the view.
    view2131427522.setOnClickListener(null);
    view2131427522 = null;

    this.target = null;
  }
}
