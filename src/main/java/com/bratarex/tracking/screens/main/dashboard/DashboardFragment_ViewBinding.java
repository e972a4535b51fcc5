/*
 * Binds the dashboard fragment's balance, button-text and empty-list text views, its list, switch
 * and layout containers onto the fragment's fields, and wires four clickable views to its handler
 * methods. The constructor finds each view in source through the Finder, which fails if a view is
 * missing or of the wrong type. Each clicked view is also kept in a private field so that unbind
 * can later detach its listener. unbind clears every field and listener and then target, so it can
 * run only once per binding.
 */
package com.bratarex.tracking.screens.main.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

/**
 * The type parameter lets the same binding serve DashboardFragment and any subclass of it, with
 * target typed as that subclass.
 */
public class DashboardFragment_ViewBinding<T extends DashboardFragment> implements Unbinder {
  protected T target;

  /**
   * view2131296357, view2131296359, view2131296352 and view2131296601 hold the calls button,
   * transactions button, switch container and show-all view, because unbind needs them to remove
   * the click listeners set in the constructor.
   */
  private View view2131296357;

  private View view2131296359;

  private View view2131296352;

  private View view2131296601;

  public DashboardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    target.balanceTw = finder.findRequiredViewAsType(source, R.id.dashboard_balance, "field 'balanceTw'", TextView.class);
    target.callsButtonTw = finder.findRequiredViewAsType(source, R.id.dashboard_callsbuttontext, "field 'callsButtonTw'", TextView.class);
    target.transactionsButtonTw = finder.findRequiredViewAsType(source, R.id.dashboard_transactionsbuttontext, "field 'transactionsButtonTw'", TextView.class);
    target.emptyListTw = finder.findRequiredViewAsType(source, R.id.dashboard_empty_listview, "field 'emptyListTw'", TextView.class);
    // findRequiredView and castView are split here because the same untyped view is kept for its
    // listener; the description string names both the field and the method so a failed lookup
    // reports both.
    view = finder.findRequiredView(source, R.id.dashboard_callsbutton, "field 'callsButton' and method 'onCallsButtonPressed'");
    target.callsButton = finder.castView(view, R.id.dashboard_callsbutton, "field 'callsButton'", RelativeLayout.class);
    view2131296357 = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallsButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_transactionsbutton, "field 'transactionsButton' and method 'onTransactionsButtonPressed'");
    target.transactionsButton = finder.castView(view, R.id.dashboard_transactionsbutton, "field 'transactionsButton'", RelativeLayout.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionsButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_switch_container, "field 'switchContainer' and method 'onGsmTrackingSwitchClicked'");
    target.switchContainer = finder.castView(view, R.id.dashboard_switch_container, "field 'switchContainer'", RelativeLayout.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one receives the clicked view p0, which is the switch
        // container rather than the switch itself.
        target.onGsmTrackingSwitchClicked(p0);
      }
    });
    target.switchGroup = finder.findRequiredViewAsType(source, R.id.dashboard_switch_group, "field 'switchGroup'", LinearLayout.class);
    target.dashboardListView = finder.findRequiredViewAsType(source, R.id.dashboard_listview, "field 'dashboardListView'", ListView.class);
    target.gsmTrackingSwitch = finder.findRequiredViewAsType(source, R.id.dashboard_gsmtracking_switch, "field 'gsmTrackingSwitch'", Switch.class);
    // The show-all view gets only a listener and no fragment field, so view2131296601 is the only
    // reference kept to it.
    view = finder.findRequiredView(source, R.id.dashboard_showall, "method 'onShowAllButtonPressed'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding onto the old view hierarchy once
    // bindings are released.
    target.balanceTw = null;
    target.callsButtonTw = null;
    target.transactionsButtonTw = null;
    target.emptyListTw = null;
    target.callsButton = null;
    target.transactionsButton = null;
    target.switchContainer = null;
    target.switchGroup = null;
    target.dashboardListView = null;
    target.gsmTrackingSwitch = null;

    // Each anonymous listener captures target, so it is removed from its view before the view
    // reference is dropped.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;

    this.target = null;
  }
}
