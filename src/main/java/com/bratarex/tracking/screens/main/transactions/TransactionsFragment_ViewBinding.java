/*
 * Connects a TransactionsFragment's view fields to views found in a given source, and sends taps
 * on the previous and next buttons to its page handlers. The constructor looks up each view by id
 * and type and keeps the two button views, so that unbind() can remove their click listeners.
 * unbind() then nulls every field and can run only once.
 */
package com.bratarex.tracking.screens.main.transactions;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class TransactionsFragment_ViewBinding<T extends TransactionsFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the previous-button view so its listener can be removed in unbind().
   */
  private View view2131427565;

  /**
   * Holds the next-button view for the same reason.
   */
  private View view2131427567;

  public TransactionsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or of another type, so the layout must
    // hold each id with the class given.
    target.transactionsListView = finder.findRequiredViewAsType(source, R.id.transactions_listview, "field 'transactionsListView'", ListView.class);
    target.emptyTransactionsTw = finder.findRequiredViewAsType(source, R.id.transactions_empty_listview, "field 'emptyTransactionsTw'", TextView.class);
    target.pageTv = finder.findRequiredViewAsType(source, R.id.transactions_pagetext, "field 'pageTv'", TextView.class);
    target.lastTransactionsTw = finder.findRequiredViewAsType(source, R.id.transactions_lasttransactions_text, "field 'lastTransactionsTw'", TextView.class);
    // The button is fetched as a plain View, so the same view can be cast into the field and given
    // a listener.
    view = finder.findRequiredView(source, R.id.transactions_prevbutton, "field 'prevButton' and method 'onPrevButtonPressed'");
    target.prevButton = finder.castView(view, R.id.transactions_prevbutton, "field 'prevButton'", RelativeLayout.class);
    view2131427565 = view;
    // DebouncingOnClickListener ignores a tap that comes before the previous one's reset, so a
    // quick double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.transactions_nextbutton, "field 'nextButton' and method 'onNextButtonPressed'");
    target.nextButton = finder.castView(view, R.id.transactions_nextbutton, "field 'nextButton'", RelativeLayout.class);
    view2131427567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonPressed();
      }
    });
    target.leftArrowIv = finder.findRequiredViewAsType(source, R.id.transactions_leftarrow, "field 'leftArrowIv'", ImageView.class);
    target.rightArrowIv = finder.findRequiredViewAsType(source, R.id.transactions_rightarrow, "field 'rightArrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind(), so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.transactionsListView = null;
    target.emptyTransactionsTw = null;
    target.pageTv = null;
    target.lastTransactionsTw = null;
    target.prevButton = null;
    target.nextButton = null;
    target.leftArrowIv = null;
    target.rightArrowIv = null;

    // Removing the listeners releases the anonymous classes, which still hold target.
    view2131427565.setOnClickListener(null);
    view2131427565 = null;
    view2131427567.setOnClickListener(null);
    view2131427567 = null;

    this.target = null;
  }
}
