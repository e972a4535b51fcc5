/*
 * Shows the session user's calls one page at a time, with previous and next controls. onResume
 * subscribes on the main thread to the data provider's result and error streams and then requests
 * currentPage. The prev and next clicks move currentPage and request again. Each result updates
 * the adapter, the empty-state text, the arrows and the page text, while an error sets currentPage
 * back to shownPage. onPause unsubscribes and logs a pagination event if paging was used, so the
 * fragment only handles results between resume and pause.
 */
package com.bratarex.tracking.screens.main.calls;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.model.CallInfo;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.adapter.CallsAdapter;
import com.bratarex.tracking.utils.ErrorMessageFactory;
import com.bratarex.tracking.utils.SessionManager;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CallsFragment extends BaseFragment {
  public static final String TAG = "CallsFragment";

  @BindView(R.id.calls_listview)
  ListView callsListView;
  @BindView(R.id.calls_empty_listview)
  TextView emptyCallsTw;
  @BindView(R.id.calls_pagetext)
  TextView pageTv;
  @BindView(R.id.calls_lastcalls_text)
  TextView lastCallsTw;
  @BindView(R.id.calls_leftarrow)
  ImageView leftArrowIv;
  @BindView(R.id.calls_rightarrow)
  ImageView rightArrowIv;
  @BindView(R.id.calls_prevbutton)
  RelativeLayout prevButton;
  @BindView(R.id.calls_nextbutton)
  RelativeLayout nextButton;

  @Inject
  CallsDataProvider callsDataProvider;

  @Inject
  SessionManager sessionManager;

  private CallsAdapter callsAdapter;
  /**
   * The page most recently requested. It changes before the response arrives.
   */
  private int currentPage;
  /**
   * The page of the latest result; a failed request sets currentPage back to it.
   */
  private int shownPage;
  /**
   * Upper bound for onNextButtonPressed. It starts at Integer.MAX_VALUE, so next stays allowed
   * until the first result reports the real count.
   */
  private int totalPages;
  private CompositeSubscription subscription;
  /**
   * Set by any page change since the last onResume, and reported once in onPause.
   */
  private boolean isPaginationUsed;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Paging state is reset whenever the view is created, so a recreated view starts again from
    // the first page.
    currentPage = MinutizerAppApiService.PAGE_START_INDEX;
    shownPage = MinutizerAppApiService.PAGE_START_INDEX;
    totalPages = Integer.MAX_VALUE;
  }

  @Override
  protected void injectDependencies() {
    // Fills callsDataProvider and sessionManager from the app-wide component, through this
    // screen's own component.
    DaggerCallsComponent.builder()
        .appComponent(Minutizer.get(this).getAppComponent())
        .build()
        .inject(this);
  }

  @Override
  protected void setupViews(View view) {
    callsAdapter = new CallsAdapter(getContext(), R.layout.item_call, sessionManager.getUserName());
    callsListView.setAdapter(callsAdapter);
    // A click only logs an analytics event; it opens nothing.
    callsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        sendFbEventListItemClicked();
      }
    });
  }

  private void sendFbEventListItemClicked() {
    Bundle bundle = new Bundle();
    bundle.putString("at", getString(R.string.firebase_call_list_screen));
    bundle.putString("item_type", "calls");
    getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_list_item_clicked), bundle);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_calls;
  }

  @Override
  public int getTitleResId() {
    return R.string.calls;
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Only paging done during this visible period counts toward the event sent in onPause.
    isPaginationUsed = false;
    setFirebaseScreenName(R.string.firebase_call_list_screen);
    bind();
  }

  private void bind() {
    // A fresh CompositeSubscription is made on each resume. The one from the last pause was
    // unsubscribed, and an unsubscribed CompositeSubscription immediately unsubscribes anything
    // added to it.
    subscription = new CompositeSubscription();
    // Both streams are subscribed before the request at the end of bind, so the response to that
    // request has a listener.
    subscription.add(callsDataProvider.getCallsData()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CallInfo>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(CallInfo callInfo) {
            ((MainActivity) getActivity()).hideProgress();
            callsAdapter.updateCallItems(callInfo.getCallItems());
            totalPages = callInfo.getTotalPages();
            // shownPage takes the page the server reports, and a later failed request falls back
            // to it.
            shownPage = callInfo.getCurrentPage();

            // An empty page swaps the list for the empty-state text. INVISIBLE keeps the layout
            // space, so the controls around it do not shift.
            if (callsAdapter.getCount() <= 0) {
              callsListView.setVisibility(View.INVISIBLE);
              emptyCallsTw.setVisibility(View.VISIBLE);
            } else {
              callsListView.setVisibility(View.VISIBLE);
              emptyCallsTw.setVisibility(View.INVISIBLE);
            }

            // Page 1 of 3 gives a gray left arrow and a black right arrow; page 3 of 3 gives a
            // black left arrow and a gray right one.
            updateArrows(callInfo.getCurrentPage(), callInfo.getTotalPages());
            updateLastCallsText(callInfo.getTotalNumberOfCalls());
            updatePageInfo(callInfo.getStartIndex(), callInfo.getEndIndex(), callInfo.getTotalNumberOfCalls());
          }
        }));

    subscription.add(callsDataProvider.getError()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Exception>() {
          @Override
          public void call(Exception e) {
            // This undoes the page change made before the request. For example, pressing next on
            // page 2 sets currentPage to 3; if that request fails it goes back to 2, so the next
            // press asks for 3 again.
            currentPage = shownPage;
            ((MainActivity) getActivity()).hideProgress();
            Toast.makeText(getContext(), ErrorMessageFactory.create(getContext(), e), Toast.LENGTH_SHORT).show();
          }
        }));

    ((MainActivity) getActivity()).showProgress();
    // Each resume first requests currentPage, so returning to the screen reloads the page last
    // asked for.
    callsDataProvider.getCallsData(currentPage, sessionManager.getUserId());
  }

  private void updateLastCallsText(int totalNumberOfCalls) {
    // The text is set even when hidden, so it is already current when a later result makes it
    // visible.
    lastCallsTw.setVisibility(totalNumberOfCalls > 0 ? View.VISIBLE : View.INVISIBLE);
    lastCallsTw.setText(getString(R.string.last, totalNumberOfCalls));
  }

  private void updateArrows(int currentPage, int totalPages) {
    // Gray marks an end: the left arrow at page 1 or below, the right arrow once the page reaches
    // totalPages. The buttons stay clickable, and the click handlers do the bounds checks.
    if (currentPage <= 1) {
      leftArrowIv.setImageResource(R.drawable.left_arrow_gray);
    } else {
      leftArrowIv.setImageResource(R.drawable.left_arrow_black);
    }

    if (currentPage >= totalPages) {
      rightArrowIv.setImageResource(R.drawable.right_arrow_gray);
    } else {
      rightArrowIv.setImageResource(R.drawable.right_arrow_black);
    }
  }

  private void updatePageInfo(int startIndex, int endIndex, int totalNumberOfCalls) {
    // With zero calls the paging controls are hidden, as before the first result.
    if (totalNumberOfCalls > 0) {
      prevButton.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.VISIBLE);
      pageTv.setVisibility(View.VISIBLE);

      // Fills the showing string with the first index, the last index and the total, for example
      // 11, 20 and 35.
      String pageInfoStr = getString(R.string.showing,
          startIndex, endIndex, totalNumberOfCalls);
      pageTv.setText(pageInfoStr);
    } else {
      prevButton.setVisibility(View.INVISIBLE);
      nextButton.setVisibility(View.INVISIBLE);
      pageTv.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onPause() {
    // Unsubscribing stops results and errors from touching views while the fragment is paused.
    // bind subscribes again on the next resume.
    unbind();

    if (isPaginationUsed) {
      sendFbEventPaginationUsed();
    }

    super.onPause();
  }

  private void sendFbEventPaginationUsed() {
    Bundle bundle = new Bundle();
    bundle.putString("at", "calls");
    getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_pagination_used), bundle);
  }

  private void unbind() {
    // subscription is created in bind, which runs from onResume, so this expects onResume to have
    // run before the pause.
    subscription.unsubscribe();
  }

  @OnClick(R.id.calls_prevbutton)
  public void onPrevButtonPressed() {
    // Paging is only requested within 1..totalPages. The page number changes before the response
    // arrives and is set back to the shown page if the request fails.
    if (currentPage > MinutizerAppApiService.PAGE_START_INDEX) {
      isPaginationUsed = true;
      currentPage--;
      ((MainActivity) getActivity()).showProgress();
      callsDataProvider.getCallsData(currentPage, sessionManager.getUserId());
    }
  }

  @OnClick(R.id.calls_nextbutton)
  public void onNextButtonPressed() {
    // Before any result totalPages is Integer.MAX_VALUE, so next is allowed. After a result, next
    // stops at the reported last page.
    if (currentPage < totalPages) {
      isPaginationUsed = true;
      currentPage++;
      ((MainActivity) getActivity()).showProgress();
      callsDataProvider.getCallsData(currentPage, sessionManager.getUserId());
    }
  }
}
