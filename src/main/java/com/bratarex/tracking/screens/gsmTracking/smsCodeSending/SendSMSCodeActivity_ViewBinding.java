/*
 * Wires a SendSMSCodeActivity to its layout. The constructor looks up five required views and
 * stores them in the activity's fields. It then attaches click listeners to three more views,
 * which forward to the activity's close, wrong-number and next handlers. unbind reverses all of
 * this and may run only once per binding.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class SendSMSCodeActivity_ViewBinding<T extends SendSMSCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the close-button listener; the two fields below do the same for the
   * wrong-number and next views.
   */
  private View view2131296407;

  private View view2131296405;

  private View view2131296408;

  public SendSMSCodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type; the description string names the field in that error.
    target.titleTw = finder.findRequiredViewAsType(source, R.id.sendsmscode_title, "field 'titleTw'", TextView.class);
    target.infoTw = finder.findRequiredViewAsType(source, R.id.sendsmscode_info_text, "field 'infoTw'", TextView.class);
    target.statusTw = finder.findRequiredViewAsType(source, R.id.sendsmscode_status_text, "field 'statusTw'", TextView.class);
    target.codeInputEt = finder.findRequiredViewAsType(source, R.id.sendsmscode_pin_input, "field 'codeInputEt'", EditText.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.sendsmscode_progressbar, "field 'progressBar'", ProgressBar.class);
    view2131296407 = finder.findRequiredView(source, R.id.sendsmscode_close, "method 'onCloseButtonPressed'");
    // A debouncing listener drops rapid repeat taps, so one burst of clicks calls the handler once
    // rather than several times.
    view2131296407.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonPressed();
      }
    });
    view2131296405 = finder.findRequiredView(source, R.id.sendsmscode_wrong_number, "method 'onWrongNumberPressed'");
    view2131296405.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrongNumberPressed();
      }
    });
    view2131296408 = finder.findRequiredView(source, R.id.sendsmscode_next, "method 'onNextButtonPressed'");
    view2131296408.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTw = null;
    target.infoTw = null;
    target.statusTw = null;
    target.codeInputEt = null;
    target.progressBar = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;

    this.target = null;
  }
}
