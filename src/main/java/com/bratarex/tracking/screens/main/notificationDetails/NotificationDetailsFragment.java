/*
 * Shows one notification's message and formatted time. getInstance copies the notification's
 * timestamp and message into the arguments bundle, and onCreateView rebuilds a Notification from
 * those two values before handing off to BaseFragment. setupViews then writes the message and the
 * time string into the two bound text views, doing nothing if no arguments were present. An
 * analytics event is logged whenever the view is created, and the analytics screen name is set on
 * each resume.
 */
package com.bratarex.tracking.screens.main.notificationDetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bratarex.tracking.R;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.database.model.Notification;
import com.bratarex.tracking.utils.StringUtils;

public class NotificationDetailsFragment extends BaseFragment {
  
  /**
   * Bundle keys written by getInstance and read back in onCreateView; both sides must use the same
   * constants.
   */
  private static final String NOTIFICATION_TIME_KEY = "notification_time";
  private static final String NOTIFICATION_MESSAGE_KEY = "notification_message";
  @BindView(R.id.notification_time) TextView notificationTimeTw;
  @BindView(R.id.notification_message) TextView notificationMessageTw;
  
  private Notification selectedNotification;
  
  public static final String TAG = "NotificationDetailsFragment";
  
  /**
   * Only the timestamp and message are carried over; the notification itself is not kept, and
   * notification must be non-null.
   */
  public static NotificationDetailsFragment getInstance(Notification notification){
    NotificationDetailsFragment notificationDetailsFragment = new NotificationDetailsFragment();
    Bundle fragmentBundle = new Bundle();
    fragmentBundle.putLong(NOTIFICATION_TIME_KEY, notification.getTimestamp());
    fragmentBundle.putString(NOTIFICATION_MESSAGE_KEY, notification.getMessage());
    notificationDetailsFragment.setArguments(fragmentBundle);
    return notificationDetailsFragment;
  }
  
  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without arguments selectedNotification stays null and the text views keep their layout
    // defaults; missing keys fall back to an empty message and a time of 0.
    if(getArguments() != null){
      String notificationMessage = getArguments().getString(NOTIFICATION_MESSAGE_KEY, "");
      long notificationTime = getArguments().getLong(NOTIFICATION_TIME_KEY, 0);
      // The middle constructor argument is passed as an empty string because the bundle holds only
      // message and timestamp.
      selectedNotification = new Notification(notificationMessage, "", notificationTime);
    }
    
    // selectedNotification is set before the base class builds the view.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    sendFirebaseEvent();
  }
  
  private void sendFirebaseEvent(){
    getFirebaseAnalytics().logEvent("read_notification_details", null);
  }
  
  /**
   * Nothing to inject; the fragment reads everything from its arguments.
   */
  @Override protected void injectDependencies() {
  
  }
  
  @Override protected void setupViews(View view) {
  if (selectedNotification != null) {
      notificationMessageTw.setText(selectedNotification.getMessage());
      // StringUtils turns the stored timestamp into the displayed time text.
      notificationTimeTw.setText(
          StringUtils.getNotificationTimeStr(selectedNotification.getTimestamp()));
    }
  }
  
  @Override public void onResume() {
    super.onResume();
    setFirebaseScreenName(R.string.firebase_notification_details_screen);
  }
  
  @Override protected int getLayoutResId() {
    return R.layout.fragment_notification_details;
  }
  
  @Override public int getTitleResId() {
    return R.string.notification_details;
  }
  
  @Override public String getFragmentTag() {
    return NotificationDetailsFragment.TAG;
  }
}
