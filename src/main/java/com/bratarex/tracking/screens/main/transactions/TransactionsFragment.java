/*
 * Shows the user's transactions one page at a time, with previous and next buttons, arrow icons, a
 * page summary and an empty-list message. onResume subscribes to the data provider's result and
 * error streams on the main thread, then requests currentPage; onPause drops those subscriptions.
 * Page buttons move currentPage and request again, while each result stores totalPages and
 * shownPage and redraws the list, arrows and texts. setupViews reads the injected SessionManager,
 * so injectDependencies must have run before it.
 */
package com.bratarex.tracking.screens.main.transactions;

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
import com.bratarex.tracking.api.model.TransactionInfo;
import com.bratarex.tracking.app.Minutizer;
import com.bratarex.tracking.base.BaseFragment;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.screens.main.MainActivity;
import com.bratarex.tracking.screens.main.adapter.TransactionsAdapter;
import com.bratarex.tracking.utils.ErrorMessageFactory;
import com.bratarex.tracking.utils.SessionManager;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class TransactionsFragment extends BaseFragment {

    public static final String TAG = "TransactionsFragment";
    @BindView(R.id.transactions_listview)
    ListView transactionsListView;
    @BindView(R.id.transactions_empty_listview)
    TextView emptyTransactionsTw;
    @BindView(R.id.transactions_pagetext)
    TextView pageTv;
    @BindView(R.id.transactions_lasttransactions_text)
    TextView lastTransactionsTw;
    @BindView(R.id.transactions_prevbutton)
    RelativeLayout prevButton;
    @BindView(R.id.transactions_nextbutton)
    RelativeLayout nextButton;
    @BindView(R.id.transactions_leftarrow)
    ImageView leftArrowIv;
    @BindView(R.id.transactions_rightarrow)
    ImageView rightArrowIv;

    @Inject
    TransactionsDataProvider transactionsDataProvider;
    @Inject
    SessionManager sessionManager;

    /**
     * Made anew in each bind() and unsubscribed in unbind(), so it lives from onResume to onPause.
     */
    private CompositeSubscription subscription;
    private TransactionsAdapter transactionsAdapter;
    /**
     * The page last asked for. The buttons move it before any reply, so it can run ahead of
     * shownPage until a result or error arrives.
     */
    private int currentPage;
    /**
     * The page of the latest result; a failed request sets currentPage back to it.
     */
    private int shownPage;
    /**
     * Starts at Integer.MAX_VALUE so the next button is not blocked before the first result sets
     * the real count.
     */
    private int totalPages;
    /**
     * Cleared on each resume and set by a page button, so the pagination event in onPause is
     * logged at most once per resume and pause.
     */
    private boolean isPaginationUsed;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page state is set when the view is created, not in onResume, so a plain pause and resume
        // keeps the page and bind() asks for it again.
        currentPage = MinutizerAppApiService.PAGE_START_INDEX;
        shownPage = MinutizerAppApiService.PAGE_START_INDEX;
        totalPages = Integer.MAX_VALUE;
    }

    @Override
    protected void injectDependencies() {
        // A new component is built on each call; both fields are taken from the AppComponent that
        // Minutizer.get(this) returns.
        DaggerTransactionsComponent.builder()
                                   .appComponent(Minutizer.get(this)
                                                          .getAppComponent())
                                   .build()
                                   .inject(this);
    }

    @Override
    protected void setupViews(View view) {
        // The user name is read once here and handed to the adapter; later session changes are not
        // passed on by this fragment.
        transactionsAdapter = new TransactionsAdapter(getContext(), R.layout.item_transaction,
                sessionManager.getUserName());
        transactionsListView.setAdapter(transactionsAdapter);

        transactionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A row tap only logs an analytics event; it opens nothing here.
                sendFbEventListItemClicked();
            }
        });
    }

    private void sendFbEventListItemClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("at", getString(R.string.firebase_transaction_list_screen));
        bundle.putString("item_type", "transactions");
        this.getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_list_item_clicked), bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transactions;
    }

    @Override
    public int getTitleResId() {
        return R.string.transactions;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaginationUsed = false;
        this.setFirebaseScreenName(R.string.firebase_transaction_list_screen);
        bind();
    }

    private void bind() {
        // A fresh CompositeSubscription is needed each time, because one that has been
        // unsubscribed unsubscribes anything added to it later.
        subscription = new CompositeSubscription();
        // The no-argument call gives the stream of results, and the page-number call at the end of
        // bind() asks for a page whose result this subscriber receives. observeOn moves handling
        // to the main thread because onNext touches views.
        subscription.add(transactionsDataProvider.getTransactionData()
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new Subscriber<TransactionInfo>() {
                                                     @Override
                                                     public void onCompleted() {

                                                     }

                                                     @Override
                                                     public void onError(Throwable e) {

                                                     }

                                                     @Override
                                                     public void onNext(TransactionInfo transactionInfo) {
                                                         ((MainActivity) getActivity()).hideProgress();
                                                         transactionsAdapter.updateTransactionItems(
                                                             transactionInfo.getTransactionItems());
                                                         // shownPage takes the page the reply reports, not
                                                         // currentPage, so an error can put currentPage back
                                                         // to what is on screen.
                                                         totalPages = transactionInfo.getTotalPages();
                                                         shownPage = transactionInfo.getCurrentPage();

                                                         // INVISIBLE rather than GONE keeps both views in the
                                                         // layout, so swapping them does not shift the rest
                                                         // of the screen.
                                                         if (transactionsAdapter.getCount() <= 0) {
                                                             transactionsListView.setVisibility(View.INVISIBLE);
                                                             emptyTransactionsTw.setVisibility(View.VISIBLE);
                                                         } else {
                                                             transactionsListView.setVisibility(View.VISIBLE);
                                                             emptyTransactionsTw.setVisibility(View.INVISIBLE);
                                                         }
                                                         // Example: page 1 of 3 gives a gray left arrow and a
                                                         // black right one; page 3 of 3 gives black left and
                                                         // gray right; 1 of 1 greys both.
                                                         updateArrows(transactionInfo.getCurrentPage(),
                                                             transactionInfo.getTotalPages());
                                                         updateLastTransactionsText(
                                                             transactionInfo.getTotalNumberOfTransactions());
                                                         // Start and end index come straight from the reply;
                                                         // nothing here derives them from the page number.
                                                         updatePageInfo(transactionInfo.getStartIndex(),
                                                             transactionInfo.getEndIndex(),
                                                             transactionInfo.getTotalNumberOfTransactions());
                                                     }
                                                 }));

        // Errors set the page number back to the shown page, hide the spinner and show a short
        // toast.
        subscription.add(transactionsDataProvider.getError()
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new Action1<Exception>() {
                                                     @Override
                                                     public void call(Exception e) {
                                                         currentPage = shownPage;
                                                         ((MainActivity) getActivity()).hideProgress();
                                                         Toast.makeText(getContext(),
                                                             ErrorMessageFactory.create(getContext(), e),
                                                             Toast.LENGTH_SHORT)
                                                              .show();
                                                     }
                                                 }));

        ((MainActivity) getActivity()).showProgress();
        // Both handlers are subscribed before this request goes out; the page asked for is
        // currentPage, unchanged by a pause and resume.
        transactionsDataProvider.getTransactionData(currentPage);
    }

    private void updateLastTransactionsText(int totalNumberOfTransactions) {

        // The text is still set below when hidden, so it is current if a later result shows it.
        lastTransactionsTw.setVisibility(totalNumberOfTransactions > 0 ? View.VISIBLE : View.INVISIBLE);
        // R.string.last is formatted with the total count as its only argument.
        lastTransactionsTw.setText(getString(R.string.last, totalNumberOfTransactions));
    }

    /**
     * The arrows only change icon. The buttons stay clickable, and their own guards decide whether
     * a page move happens.
     */
    private void updateArrows(int currentPage, int totalPages) {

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

    private void updatePageInfo(int startIndex, int endIndex, int totalNumberOfTransactions) {

        // With zero transactions the buttons and page text are hidden, as before the first
        // result.
        if (totalNumberOfTransactions > 0) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            pageTv.setVisibility(View.VISIBLE);
            // R.string.showing takes start index, end index and total in that order, for example
            // 11, 20 and 45.
            String pageInfoStr = getString(R.string.showing, startIndex, endIndex,
                totalNumberOfTransactions);
            pageTv.setText(pageInfoStr);
        } else {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            pageTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Subscriptions go first, so results that arrive after the pause do not reach views.
        unbind();
        if (isPaginationUsed){
            sendFbEventPaginationUsed();
        }
        super.onPause();
    }

    private void sendFbEventPaginationUsed() {
        Bundle bundle = new Bundle();
        bundle.putString("at", "transactions");
        this.getFirebaseAnalytics().logEvent(getString(R.string.firebase_event_pagination_used), bundle);
    }

    private void unbind() {
        subscription.unsubscribe();
    }

    @OnClick(R.id.transactions_nextbutton)
    public void onNextButtonPressed() {
        // Before any result totalPages is Integer.MAX_VALUE, so this check passes then.
        if (currentPage < totalPages) {
            isPaginationUsed = true;
            // The page is advanced before the response arrives; a failed request sets
            // currentPage back to the page shown.
            currentPage += 1;
            getTransactionsForCurrentPage();
        }
    }

    @OnClick(R.id.transactions_prevbutton)
    public void onPrevButtonPressed() {
        // Taps are checked against currentPage, not shownPage, so several quick taps each step
        // back one page until PAGE_START_INDEX.
        if (currentPage > MinutizerAppApiService.PAGE_START_INDEX) {
            isPaginationUsed = true;
            currentPage -= 1;
            getTransactionsForCurrentPage();
        }
    }

    /**
     * Only the page buttons call this. It does not subscribe again and relies on the subscriptions
     * made in onResume, so a reply reaches the screen only while resumed.
     */
    private void getTransactionsForCurrentPage() {

        ((MainActivity) getActivity()).showProgress();
        transactionsDataProvider.getTransactionData(currentPage);

    }
}
