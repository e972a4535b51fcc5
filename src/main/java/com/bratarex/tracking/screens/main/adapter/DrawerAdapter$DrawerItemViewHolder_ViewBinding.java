/*
 * Fills a drawer row holder's text and image views by id from source. unbind nulls both views and
 * the target, and throws if it runs a second time.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class DrawerAdapter$DrawerItemViewHolder_ViewBinding<T extends DrawerAdapter.DrawerItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both views are required, and each description names the holder field it fills.
   */
  public DrawerAdapter$DrawerItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.drawerTw = finder.findRequiredViewAsType(source, R.id.draweritem_text, "field 'drawerTw'", TextView.class);
    target.drawerIw = finder.findRequiredViewAsType(source, R.id.draweritem_image, "field 'drawerIw'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerTw = null;
    target.drawerIw = null;

    this.target = null;
  }
}
