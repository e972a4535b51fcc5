/*
 * Binds CallsFragment's eight view fields from the source view and wires the prev and next
 * containers to onPrevButtonPressed and onNextButtonPressed; unbind undoes all of it. The required
 * lookups make a missing id or a wrong widget type fail in the constructor. The two clickable
 * views are kept in view2131427538 and view2131427540 so that unbind can clear their listeners,
 * and a second unbind throws because target is already null.
 */
package com.bratarex.tracking.screens.main.calls;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class CallsFragment_ViewBinding<T extends CallsFragment> implements Unbinder {
  protected T target;

  private View view2131427538;

  private View view2131427540;

  public CallsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.callsListView = finder.findRequiredViewAsType(source, R.id.calls_listview, "field 'callsListView'", ListView.class);
    target.emptyCallsTw = finder.findRequiredViewAsType(source, R.id.calls_empty_listview, "field 'emptyCallsTw'", TextView.class);
    target.pageTv = finder.findRequiredViewAsType(source, R.id.calls_pagetext, "field 'pageTv'", TextView.class);
    target.lastCallsTw = finder.findRequiredViewAsType(source, R.id.calls_lastcalls_text, "field 'lastCallsTw'", TextView.class);
    target.leftArrowIv = finder.findRequiredViewAsType(source, R.id.calls_leftarrow, "field 'leftArrowIv'", ImageView.class);
    target.rightArrowIv = finder.findRequiredViewAsType(source, R.id.calls_rightarrow, "field 'rightArrowIv'", ImageView.class);
    // For a view that is both a field and a click target, findRequiredView followed by castView
    // lets one lookup serve both.
    view = finder.findRequiredView(source, R.id.calls_prevbutton, "field 'prevButton' and method 'onPrevButtonPressed'");
    target.prevButton = finder.castView(view, R.id.calls_prevbutton, "field 'prevButton'", RelativeLayout.class);
    view2131427538 = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before its
    // posted re-enable runs, so a quick double tap pages once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.calls_nextbutton, "field 'nextButton' and method 'onNextButtonPressed'");
    target.nextButton = finder.castView(view, R.id.calls_nextbutton, "field 'nextButton'", RelativeLayout.class);
    view2131427540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.callsListView = null;
    target.emptyCallsTw = null;
    target.pageTv = null;
    target.lastCallsTw = null;
    target.leftArrowIv = null;
    target.rightArrowIv = null;
    target.prevButton = null;
    target.nextButton = null;

    // The kept views may outlive this binding, so their listeners are removed; otherwise a click
    // could still call into the fragment.
    view2131427538.setOnClickListener(null);
    view2131427538 = null;
    view2131427540.setOnClickListener(null);
    view2131427540 = null;

    this.target = null;
  }
}
