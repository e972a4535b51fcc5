/*
 * Wires a GsmTrackingTermsActivity's views to its fields and click handlers, and later unwires
 * them. The constructor looks up each view by resource ID through the Finder. It stores the views
 * the activity keeps as fields and attaches a debouncing click listener that calls the matching
 * activity method. Views that are only clicked are held in private fields so unbind can reach
 * them. unbind works once: it nulls the activity fields, removes every listener and drops the
 * target, so a second call throws.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class GsmTrackingTermsActivity_ViewBinding<T extends GsmTrackingTermsActivity> implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null and uses that null as its
   * sign that the bindings are already gone.
   */
  protected T target;

  /**
   * Each private view field keeps a clicked view so unbind can detach its listener later; the
   * numeric names are used as they stand.
   */
  private View view2131427446;

  private View view2131427447;

  private View view2131427448;

  private View view2131427451;

  private View view2131427450;

  private View view2131427442;

  public GsmTrackingTermsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the ID is missing from the layout, and the description string
    // names the field and method in that failure. The same view is then cast to TextView and given
    // a click listener.
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_termsofservice, "field 'termsOfServiceTw' and method 'onTermsOfServicePressed'");
    target.termsOfServiceTw = finder.castView(view, R.id.gsmtrackingterms_termsofservice, "field 'termsOfServiceTw'", TextView.class);
    view2131427446 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps does not call
    // the handler several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsOfServicePressed();
      }
    });
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_privacypolicy, "field 'privacyPolicyTw' and method 'onPrivacyPolicyPressed'");
    target.privacyPolicyTw = finder.castView(view, R.id.gsmtrackingterms_privacypolicy, "field 'privacyPolicyTw'", TextView.class);
    view2131427447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyPressed();
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in private
    // fields, since unbind has no listener to remove from them.
    target.agreeTw = finder.findRequiredViewAsType(source, R.id.gsmtrackingterms_agreetext, "field 'agreeTw'", TextView.class);
    target.sloganTv = finder.findRequiredViewAsType(source, R.id.gsmtrackingterms_slogan, "field 'sloganTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_agreebutton, "field 'agreeButton' and method 'onAgreeButtonPressed'");
    target.agreeButton = finder.castView(view, R.id.gsmtrackingterms_agreebutton, "field 'agreeButton'", RelativeLayout.class);
    view2131427448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeButtonPressed();
      }
    });
    target.firstScreenContainer = finder.findRequiredViewAsType(source, R.id.gsmtrackingterms_firstscreencontainer, "field 'firstScreenContainer'", RelativeLayout.class);
    // Views bound only to a method are not assigned to any activity field; the private field is
    // their sole reference here.
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_sure, "method 'onSureButtonPressed'");
    view2131427451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_notnow, "method 'onNotNowButtonPressed'");
    view2131427450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotNowButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.gsmtrackingterms_close, "method 'onCloseButtonPressed'");
    view2131427442 = view;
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
    // Stops a second unbind, because target is null only after an earlier unbind has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.termsOfServiceTw = null;
    target.privacyPolicyTw = null;
    target.agreeTw = null;
    target.sloganTv = null;
    target.agreeButton = null;
    target.firstScreenContainer = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    view2131427446.setOnClickListener(null);
    view2131427446 = null;
    view2131427447.setOnClickListener(null);
    view2131427447 = null;
    view2131427448.setOnClickListener(null);
    view2131427448 = null;
    view2131427451.setOnClickListener(null);
    view2131427451 = null;
    view2131427450.setOnClickListener(null);
    view2131427450 = null;
    view2131427442.setOnClickListener(null);
    view2131427442 = null;

    this.target = null;
  }
}
