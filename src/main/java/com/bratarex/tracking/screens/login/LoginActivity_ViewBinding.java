/*
 * Connects LoginActivity's @BindView fields and handler methods to views found through a Finder in
 * the given source. The constructor looks up each required view, casts it to the field's type and
 * attaches listeners that forward to the activity. Five views are also kept in the view... fields
 * so unbind can later detach their listeners. unbind undoes all of this once: it nulls the
 * activity's fields, clears the listeners and drops the target, and a second call throws.
 */
package com.bratarex.tracking.screens.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

import me.grantland.widget.AutofitTextView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131427461;

  private View view2131427463;

  private View view2131427465;

  private View view2131427466;

  private View view2131427462;

  /**
   * The description strings passed to the Finder are used in the error raised when a required view
   * is absent or of the wrong type, so a layout mismatch shows up here at bind time.
   */
  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.login_password_visibility_toggle, "field 'passwordVisibilityToggle' and method 'onPasswordVisibilityToggleTouched'");
    target.passwordVisibilityToggle = finder.castView(view, R.id.login_password_visibility_toggle, "field 'passwordVisibilityToggle'", RelativeLayout.class);
    view2131427461 = view;
    // The touch listener returns the activity's result directly, so the handler's true keeps the
    // whole gesture on this view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPasswordVisibilityToggleTouched(p0, p1);
      }
    });
    target.skypeIdEt = finder.findRequiredViewAsType(source, R.id.login_skypeid, "field 'skypeIdEt'", EditText.class);
    target.passwordEt = finder.findRequiredViewAsType(source, R.id.login_network_password, "field 'passwordEt'", EditText.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.login_progressbar, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.login_forgotpassword, "field 'forgotPasswordTw' and method 'onForgotPasswordPressed'");
    target.forgotPasswordTw = finder.castView(view, R.id.login_forgotpassword, "field 'forgotPasswordTw'", TextView.class);
    view2131427463 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap on the login button starts one connectivity check rather than
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordPressed();
      }
    });
    target.forgotPasswordDetailsTw = finder.findRequiredViewAsType(source, R.id.login_forgotpassword_details, "field 'forgotPasswordDetailsTw'", AutofitTextView.class);
    target.forgotPasswordContainer = finder.findRequiredViewAsType(source, R.id.login_forgotpasswordcontainer, "field 'forgotPasswordContainer'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onLoginButtonPressed'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'", RelativeLayout.class);
    view2131427462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonPressed();
      }
    });
    // The close control and the panel button have no matching field; only the views are stored, so
    // unbind can remove their listeners.
    view = finder.findRequiredView(source, R.id.login_forgotpassword_close, "method 'onForgotPasswordClosePressed'");
    view2131427466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClosePressed();
      }
    });
    view = finder.findRequiredView(source, R.id.login_forgotpassword_button, "method 'onForgotPasswordButtonPressed'");
    view2131427465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordVisibilityToggle = null;
    target.skypeIdEt = null;
    target.passwordEt = null;
    target.progressBar = null;
    target.forgotPasswordTw = null;
    target.forgotPasswordDetailsTw = null;
    target.forgotPasswordContainer = null;
    target.loginButton = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the kept views
    // no longer reach it.
    view2131427461.setOnTouchListener(null);
    view2131427461 = null;
    view2131427463.setOnClickListener(null);
    view2131427463 = null;
    view2131427462.setOnClickListener(null);
    view2131427462 = null;
    view2131427466.setOnClickListener(null);
    view2131427466 = null;
    view2131427465.setOnClickListener(null);
    view2131427465 = null;

    this.target = null;
  }
}
