/*
 * Fills a call row holder's image view and three text views from views found by id in source, and
 * clears them again on unbind.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class CallsAdapter$CallItemViewHolder_ViewBinding<T extends CallsAdapter.CallItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each view is required, and the quoted description names the holder field it fills.
   */
  public CallsAdapter$CallItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.callTypeIw = finder.findRequiredViewAsType(source, R.id.callitem_image, "field 'callTypeIw'", ImageView.class);
    target.userNameTw = finder.findRequiredViewAsType(source, R.id.callitem_username, "field 'userNameTw'", TextView.class);
    target.durationTw = finder.findRequiredViewAsType(source, R.id.callitem_duration, "field 'durationTw'", TextView.class);
    target.priceTw = finder.findRequiredViewAsType(source, R.id.callitem_price, "field 'priceTw'", TextView.class);
  }

  /**
   * Nulls the four fields and then the target. A second call throws because target is already
   * null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.callTypeIw = null;
    target.userNameTw = null;
    target.durationTw = null;
    target.priceTw = null;

    this.target = null;
  }
}
