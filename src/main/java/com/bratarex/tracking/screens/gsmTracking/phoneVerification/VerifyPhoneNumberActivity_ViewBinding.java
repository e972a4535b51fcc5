/*
 * Connects the views of VerifyPhoneNumberActivity to its fields and click handlers. The
 * constructor looks up four views by id and stores them on the target, then wires the close and
 * next buttons to onCloseButtonPressed and onNextButtonPressed. unbind reverses this by nulling
 * the fields and removing the listeners, and may run only once per binding.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class VerifyPhoneNumberActivity_ViewBinding<T extends VerifyPhoneNumberActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listeners it set.
   */
  private View closeButtonView;

  private View nextButtonView;

  public VerifyPhoneNumberActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.countryAutoComplete = finder.findRequiredViewAsType(source, R.id.verifyphone_countryautocomplete, "field 'countryAutoComplete'", AutoCompleteTextView.class);
    target.countryPhoneCodeTw = finder.findRequiredViewAsType(source, R.id.verifyphone_countrycode, "field 'countryPhoneCodeTw'", TextView.class);
    target.phoneNumberEt = finder.findRequiredViewAsType(source, R.id.verifyphone_phonenumber, "field 'phoneNumberEt'", EditText.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.verifyphone_progress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.verifyphone_close, "method 'onCloseButtonPressed'");
    closeButtonView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.verifyphone_next, "method 'onNextButtonPressed'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countryAutoComplete = null;
    target.countryPhoneCodeTw = null;
    target.phoneNumberEt = null;
    target.progressBar = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
