/*
 * Lists a fixed set of drawer entries. The drawerContents array sets both the row count and the
 * row order. Each row's holder, kept in the view tag, sets the entry's label and icon from the
 * enum's resource ids.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratarex.tracking.R;

public class DrawerAdapter extends ArrayAdapter<String> {

    /**
     * Row order follows this array, not the order the enum declares: position 0 is CALLS and
     * position 3 is LOGOUT.
     */
    private final DrawerContent[] drawerContents = {
            DrawerContent.CALLS,
            DrawerContent.TRANSACTIONS,
            DrawerContent.SUPPORT,
            DrawerContent.LOGOUT
    };
    private String[] drawerItems;
    private LayoutInflater layoutInflater;

    public DrawerAdapter(@NonNull Context context, @LayoutRes int itemLayoutResId) {
        super(context, itemLayoutResId);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Always four, the array's length, whatever the superclass holds.
     */
    @Override
    public int getCount() {
        return drawerContents.length;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DrawerItemViewHolder drawerItemViewHolder;
        // A new row is inflated and its holder placed in the tag, while a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_drawer, parent,false);
            drawerItemViewHolder = new DrawerItemViewHolder(convertView);
            convertView.setTag(drawerItemViewHolder);
        } else {
            drawerItemViewHolder = (DrawerItemViewHolder) convertView.getTag();
        }
        drawerItemViewHolder.populate(position);
        return convertView;
    }

    public class DrawerItemViewHolder {

        @BindView(R.id.draweritem_image)
        ImageView drawerIw;

        @BindView(R.id.draweritem_text)
        TextView drawerTw;

        public DrawerItemViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        /**
         * position must be from 0 to 3, or the array access throws ArrayIndexOutOfBoundsException.
         */
        public void populate(int position) {
            DrawerContent drawerContent = drawerContents[position];
            drawerTw.setText(drawerContent.contentNameResId);
            drawerIw.setImageResource(drawerContent.contentImageResId);
        }
    }

    /**
     * Each entry pairs a string resource for the label with a drawable for the icon.
     */
    public enum DrawerContent {
        CALLS(R.string.calls, R.drawable.icon_calls),
        TRANSACTIONS(R.string.transactions, R.drawable.icon_transactions),
        SUPPORT(R.string.support, R.drawable.icon_support),
        LOGOUT(R.string.logout, R.drawable.icon_logout);

        public final int contentNameResId;
        public final int contentImageResId;

        DrawerContent(int contentNameResId, int contentImageResId) {
            this.contentNameResId = contentNameResId;
            this.contentImageResId = contentImageResId;
        }
    }
}
