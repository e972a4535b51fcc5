/*
 * Lists the current user's notifications and opens the details screen for a tapped item.
 * injectDependencies fills the database and session manager through a NotificationsComponent built
 * from the app's AppComponent, and setupViews creates the adapter and the item-click handler. Once
 * the view exists, populateNotifications queries the database on an io thread and switches on the
 * main thread between the list and the empty-state text. The result callback writes into
 * notificationsAdapter, so setupViews must have created the adapter before the query result
 * arrives. Item clicks build a NotificationDetailsFragment from the adapter's item and ask the
 * host MainActivity to switch to it.
 */
package com.bratarex.tracking.screens.main.notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.database.model.Notification;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.adapter.NotificationsAdapter;
import com.bratarex.tracking.screens.main.notificationDetails.NotificationDetailsFragment;
import com.bratarex.tracking.utils.SessionManager;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationsFragment extends BaseFragment {

  @BindView(R.id.notification_listview) ListView notificationListView;
  @BindView(R.id.notification_empty_notification) TextView emptyNotificationTw;
  /**
   * Filled by injectDependencies; both are read inside the background query.
   */
  @Inject MinutizerDatabase minutizerDatabase;
  @Inject SessionManager sessionManager;
  private NotificationsAdapter notificationsAdapter;
  
  public static final String TAG = "NotificationsFragment";

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    populateNotifications();
  }
  
  private void populateNotifications(){
    // fromCallable defers the query until subscription; it runs on the io scheduler and the result
    // is delivered on the main thread, because the callback changes views.
    Observable.fromCallable(new Callable<List<Notification>>() {
      @Override public List<Notification> call() throws Exception {
        // Only notifications for the user id currently held by sessionManager are loaded.
        return minutizerDatabase.notificationModel().getAllNotifications(sessionManager.getUserId());
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Notification>>() {
      @Override public void call(List<Notification> notifications) {
        // A null or empty result shows the empty text and hides the list; otherwise the list is
        // shown and the adapter is given the new items.
        if(notifications != null && !notifications.isEmpty()){
          notificationListView.setVisibility(View.VISIBLE);
          // INVISIBLE hides the view but keeps its layout space, unlike GONE.
          emptyNotificationTw.setVisibility(View.INVISIBLE);
          notificationsAdapter.updateNotificationItems(notifications);
        }else{
          notificationListView.setVisibility(View.INVISIBLE);
          emptyNotificationTw.setVisibility(View.VISIBLE);
        }
      }
    });
  }
  
  @Override public void onResume() {
    super.onResume();
    setFirebaseScreenName(R.string.firebase_notification_list_screen);
  }
  
  /**
   * Builds a new component on each call, taking the AppComponent from Minutizer.get(this).
   */
  @Override protected void injectDependencies() {
    DaggerNotificationsComponent.builder().appComponent(
        Minutizer.get(this).getAppComponent()).build().inject(this);
  }
  
  @Override protected void setupViews(View view) {
    notificationsAdapter = new NotificationsAdapter(getContext(), R.layout.item_notification);
    notificationListView.setAdapter(notificationsAdapter);
    notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, so the notification passed on matches the
        // tapped row.
        Notification selectedNotification = notificationsAdapter.getItem(position);
        NotificationDetailsFragment notificationDetailsFragment = NotificationDetailsFragment
            .getInstance(selectedNotification);
        ((MainActivity) getActivity()).switchToFragment(notificationDetailsFragment);
      }
    });
  }
  
  @Override protected int getLayoutResId() {
    return R.layout.fragment_notifications;
  }
  
  @Override public int getTitleResId() {
    return R.string.notifications;
  }
  
  @Override public String getFragmentTag() {
    return TAG;
  }
  
  
}
