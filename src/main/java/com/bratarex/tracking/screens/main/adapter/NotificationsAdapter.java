/*
 * Lists notifications with their message and a formatted time. updateNotificationItems replaces
 * the adapter's list, and getCount and getItem read it. getView reuses a holder kept in each row's
 * tag to fill the row at a position.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratarex.tracking.R;
import com.bratarex.tracking.database.model.Notification;
import com.bratarex.tracking.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<Notification> {

    private List<Notification> notificationList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public NotificationsAdapter(@NonNull Context context, @LayoutRes int itemView) {
        super(context, itemView);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list keeps the current items, while an empty list clears them. Items are copied in,
     * so edits to the caller's list show only after the next call.
     */
    public void updateNotificationItems(List<Notification> notifications) {
        if (notifications != null) {
            notificationList.clear();
            notificationList.addAll(notifications);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing. With three items, positions 0
     * to 2 return items, and 3 or -1 return null.
     */
    @Nullable
    @Override
    public Notification getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return notificationList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        NotificationViewHolder notificationViewHolder;
        // A new row gets a holder stored as the tag, and a recycled row takes the holder back from
        // the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_notification, parent, false);
            notificationViewHolder = new NotificationViewHolder(convertView);
            convertView.setTag(notificationViewHolder);
        } else {
            notificationViewHolder = (NotificationViewHolder) convertView.getTag();
        }
        notificationViewHolder.populate(position);
        return convertView;
    }

    public class NotificationViewHolder {

        @BindView(R.id.notification_text)
        TextView notificationMessageTw;

        @BindView(R.id.notification_time)
        TextView notificationTimeTw;

        public NotificationViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        /**
         * Reads the list directly rather than through getItem, so the position must be in range.
         * StringUtils.getNotificationTimeStr turns the timestamp into text.
         */
        public void populate(int position) {
            Notification notification = notificationList.get(position);
            notificationMessageTw.setText(notification.getMessage());
            notificationTimeTw.setText(StringUtils.getNotificationTimeStr(notification.getTimestamp()));
        }
    }
}
