/*
 * Connects a MainActivity to its layout. The constructor looks up each required view in source by
 * resource id, stores it in the activity's fields, and wires three buttons to the activity's
 * handler methods. The object it builds is the Unbinder. Its unbind undoes every field assignment
 * and removes the listeners, and it may run only once per instance.
 */
package com.bratarex.tracking.screens.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;
import com.bratarex.tracking.views.InternetBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.grantland.widget.AutofitTextView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove the listeners set on them.
   */
  private View view2131427478;

  private View view2131427473;

  private View view2131427475;

  /**
   * target is final because the anonymous click listeners capture it. Each description string
   * names the member the view serves, for the error raised when a required view is absent.
   */
  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.main_drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerListView = finder.findRequiredViewAsType(source, R.id.main_drawerlistview, "field 'drawerListView'", ListView.class);
    target.titleTw = finder.findRequiredViewAsType(source, R.id.main_title, "field 'titleTw'", TextView.class);
    target.userNameTw = finder.findRequiredViewAsType(source, R.id.main_user_name, "field 'userNameTw'", TextView.class);
    target.userBalanceTw = finder.findRequiredViewAsType(source, R.id.main_user_balance, "field 'userBalanceTw'", TextView.class);
    target.domainNameTw = finder.findRequiredViewAsType(source, R.id.main_drawer_domain_name, "field 'domainNameTw'", TextView.class);
    target.phoneNumberTw = finder.findRequiredViewAsType(source, R.id.main_drawer_phone_number, "field 'phoneNumberTw'", TextView.class);
    target.versionNameTv = finder.findRequiredViewAsType(source, R.id.main_version_tv, "field 'versionNameTv'", TextView.class);
    target.userTypeTw = finder.findRequiredViewAsType(source, R.id.main_user_type, "field 'userTypeTw'", AutofitTextView.class);
    target.userIw = finder.findRequiredViewAsType(source, R.id.main_user_image, "field 'userIw'", CircleImageView.class);
    target.dashboardButtonIw = finder.findRequiredViewAsType(source, R.id.main_dashboard_buttonimage, "field 'dashboardButtonIw'", ImageView.class);
    target.notificationsButtonIw = finder.findRequiredViewAsType(source, R.id.main_notifications_buttonimage, "field 'notificationsButtonIw'", ImageView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.main_progressbar, "field 'progressBar'", ProgressBar.class);
    target.internetBar = finder.findRequiredViewAsType(source, R.id.main_internetbar, "field 'internetBar'", InternetBarView.class);
    // The local view variable is reused for each button, so each button is copied into its own
    // field before the variable is reassigned.
    view = finder.findRequiredView(source, R.id.main_drawerbutton, "method 'onDrawerButtonPressed'");
    view2131427478 = view;
    // The debounced listener forwards a click on the drawer button to the activity. The clicked
    // view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.main_dashboard_button, "method 'onDashboardButtonPressed'");
    view2131427473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashboardButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.main_notifications_button, "method 'onNotificationsButtonPressed'");
    view2131427475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsButtonPressed();
      }
    });
  }

  /**
   * Clears every view field the constructor set, so the activity no longer holds the views. It
   * then removes the three click listeners, whose anonymous classes hold the activity. A second
   * call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.drawerListView = null;
    target.titleTw = null;
    target.userNameTw = null;
    target.userBalanceTw = null;
    target.domainNameTw = null;
    target.phoneNumberTw = null;
    target.versionNameTv = null;
    target.userTypeTw = null;
    target.userIw = null;
    target.dashboardButtonIw = null;
    target.notificationsButtonIw = null;
    target.progressBar = null;
    target.internetBar = null;

    view2131427478.setOnClickListener(null);
    view2131427478 = null;
    view2131427473.setOnClickListener(null);
    view2131427473 = null;
    view2131427475.setOnClickListener(null);
    view2131427475 = null;

    // Setting target to null marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
