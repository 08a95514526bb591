/*
 * Shows the stored test history as a paged list with five sort buttons. onCreateView inflates and
 * binds the layout only once and reuses it afterwards, then attaches a scroll listener.
 * onViewCreated, and any downward scroll that reaches the last row, call initDatas. Its LiveData
 * observer appends the next page of entries from the view model to data and advances the
 * listShown/listCount window. Sort clicks and database size changes clear data and rewind that
 * window before asking the view model to sort or refresh. Tapping a row opens the result screen
 * for that entry's cycle.
 */
package qosi.fr.usingqosiframework.history.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import qosi.fr.qosiui.Common.IQSDatabaseChangesListener;
import qosi.fr.qosiui.Common.QSDatabaseChangesListener;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.qosiui.History.QSHistorySort;
import qosi.fr.qosiui.History.QSHistoryViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.HistoryButtonState;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Collector.QSDataCollector;

import timber.log.Timber;

public class HistoryTabHistoryFragment extends Fragment implements HistoryTabDetailAdapter.Holder, IQSDatabaseChangesListener {

    /**
     * Set while a delayed page load is pending so that later scroll events don't schedule another
     * one; the observer clears it when it receives a non-empty list.
     */
    protected boolean loadingRecyclerView = false;

    /**
     * listShown and listCount bound the window of entry indices, from listShown up to but
     * excluding listCount, that the observer copies next; each delivery moves both by
     * paginationValue, e.g. 0–20 and then 20–40.
     */
    protected int listShown = 0;
    protected int listCount = 20;
    /**
     * The page size, which resetPages also restores as listCount.
     */
    protected int paginationValue = 20;

    /**
     * Milliseconds between reaching the end of the list and loading the next page; the bottom
     * progress bar is visible during this time.
     */
    protected int scrollDelay = 1000;

    // ====================================
    // UI
    // ====================================
    @BindView(R.id.id_recycler_history) protected RecyclerView mRecyclerView;
    @BindView(R.id.id_empty_history) protected TextView mEmptyTv;
    @BindView(R.id.id_progressbar_history) protected ProgressBar mProgressBar;
    @BindView(R.id.id_progressbar_scroll) protected ProgressBar mProgressBarScrollDown;
    /**
     * Bound in the order date, score, dl, ul, techno; initDesign treats element 0 as the initially
     * active sort button.
     */
    @BindViews({R.id.id_history_btn_date, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno})
    List<Button> radioButtonArrayList;
    /**
     * Tracks the active sort button's id, whether its next press is the first one, and its
     * direction, where 1 means descending and 0 ascending.
     */
    protected HistoryButtonState historyButtonState;
    // ====================================
    // Logic
    // ====================================
    protected String TAG = "Histroy tab";
    protected List<QSHistoryEntry> allData = new ArrayList<>();
    /**
     * The entries shown so far, growing by up to one page per delivery; each delivery passes the
     * whole list to the adapter.
     */
    protected ArrayList<QSHistoryEntry> data = new ArrayList<>();
    protected HistoryTabDetailAdapter mAdapeter;
    /**
     * Kept after the first inflation, so later onCreateView calls return the same view with its
     * bindings already in place.
     */
    protected View mView;

    // inform if an item has been clicked
    protected boolean mItemHasBeenClicked;
    /**
     * The scroll listener reads the item count and the last visible position from this.
     */
    protected LinearLayoutManager layoutManager;
    protected QSHistoryViewModel qsHistoryViewModel;

    /**
     * The direction from the last sort click; it stays null until a sort button is clicked.
     */
    protected QSDataCollector.QSCycleOrder order;
    // ====================================
    // Life cycle
    // ====================================

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflation, binding and initDesign run only on the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_history_tab_history, container, false);
            ButterKnife.bind(this, mView);
            initDesign();
        }
        // Cleared so that a row can be opened again after the view is shown anew.
        mItemHasBeenClicked = false;
        // The kept view keeps its list, so the listener added by an earlier call is dropped first.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e(TAG, "scroll position " + dy);
                // Only downward scrolls, where dy is positive, can start a load.
                if (dy > 0) {
                    int toatalOffSet = layoutManager.getItemCount();
                    // One past the last visible row. initDatas receives it so the observer can
                    // scroll back near it; for example, with 20 rows and row 19 visible, the
                    // condition below holds and 20 is passed.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1;
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (!loadingRecyclerView) {
                        if (toatalOffSet > 0) {
                            // Load the next page once the last item is visible
                            if (toatalOffSet - 1 == findLastVisibleItemPosition) {
                                mProgressBarScrollDown.setVisibility(View.VISIBLE);
                                // This is set before the delay starts, so scroll events during the
                                // wait do not queue a second load.
                                loadingRecyclerView = true;
                                Log.e(TAG, "scroll positions " + lastVisibleItemPosition + " " + findLastVisibleItemPosition + " " + loadingRecyclerView + " " + toatalOffSet);
                                // The no-argument Handler uses the looper of the calling UI
                                // thread, so the load runs on the UI thread after scrollDelay ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBarScrollDown.setVisibility(View.GONE);
                                        initDatas(lastVisibleItemPosition);
                                    }
                                }, scrollDelay);
                            }
                        }
                    }
                }

            }
        });

        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page; a position of 0 makes the observer skip scrolling afterwards.
        initDatas(0);
    }

    /**
     * Gives the first button the selected drawable and records its id in a new HistoryButtonState;
     * the other buttons get the unselected drawable.
     */
    private void initDesign() {
        for (Button b : radioButtonArrayList) {
            if (b == radioButtonArrayList.get(0)) {
                b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_selected_selector));
                b.setSelected(false);
                historyButtonState = new HistoryButtonState(true, b.getId(), 1);
            } else {
                b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_unselected_selector));
            }
        }
        // Until the first delivery, only the progress bar is visible.
        mProgressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.GONE);

        // Instantiate RecyclerView required components
        layoutManager = new LinearLayoutManager(getContext());

        // Init of RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // setHasFixedSize tells the RecyclerView that changes to its content don't change its own
        // size.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The first call registers a database listener; each call makes a new adapter and replaces the
     * observer. On delivery, the observer appends the current window of entries to data and then
     * advances the window.
     */
    private void initDatas(int lastVisibleItemPosition) {


        /* Create database listener instance */
        if (qsHistoryViewModel == null && getActivity() != null && !TextUtils.isEmpty(getActivity().getPackageName())) {
            /* Listen to database changes */
            new QSDatabaseChangesListener(this, getActivity().getApplicationContext(), this);
        }

        mAdapeter = new HistoryTabDetailAdapter(getContext(), this);
        if (qsHistoryViewModel == null) {
            qsHistoryViewModel = ViewModelProviders.of(this).get(QSHistoryViewModel.class);
        }

        // Dropping earlier observers leaves one observer per call. Without this, each page load
        // would add another observer, and each delivery would append its page once per observer.
        qsHistoryViewModel.getEntries().removeObservers(this);
        qsHistoryViewModel.getEntries().observe(this, entries -> {
            // A null or empty list hides the spinner and shows the empty text; data and the window
            // are left unchanged.
            if (entries == null || entries.size() == 0) {
                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.VISIBLE));
            } else {
                loadingRecyclerView = false;
                // Index of the last entry, which stops the copy at the end of a short final page.
                int  endPosition = entries.size() - 1;
                mRecyclerView.post(() -> {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(mAdapeter);
                    // Copies each existing index from listShown to listCount - 1; for example, 45
                    // entries with the window at 40–60 adds entries 40 to 44.
                    for (int i = listShown; i < listCount; i++) {
                        if (i <= endPosition) {
                            data.add(entries.get(i));
                        }
                    }
                    mAdapeter.refreshDatas(data);
                    // The window advances even when fewer than a page were copied; after the
                    // example above it becomes 60–80, and the next delivery adds nothing.
                    listShown += paginationValue;
                    listCount += paginationValue;
                    Log.e(TAG, "Total list " + entries.size() + " " + data.size() + " " + lastVisibleItemPosition);
                    // Only scroll-triggered loads pass a position. When it equals endPosition the
                    // list scrolls to endPosition - 1, otherwise to position - 1; for example,
                    // position 20 with endPosition 44 scrolls to row 19.
                    if (lastVisibleItemPosition > 0) {
                        if (lastVisibleItemPosition == endPosition) {
                            mRecyclerView.scrollToPosition(endPosition - 1);
                        } else {
                            mRecyclerView.scrollToPosition(lastVisibleItemPosition - 1);
                        }
                    }
                });
                // These posts run on the UI thread after any work already queued on these views.
                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.INVISIBLE));
            }
        });

    }

    /**
     * Pressing a button that is not the active one sorts by it in descending order. Pressing the
     * active button again toggles between ascending (state 0, selected) and descending (state 1,
     * unselected); for example, score, then score again, gives descending and then ascending.
     */
    @OnClick({R.id.id_history_btn_date, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno})
    public void onHistoryRadioBtnClick(View view) {
        // Switching to another button sets first-click again, so that button's first press always
        // sorts descending.
        if (historyButtonState.getId() != view.getId()) {
            historyButtonState.setId(view.getId());
            historyButtonState.setFirstClic(true);
        }
        for (Button b : radioButtonArrayList) {
            if (b.getId() == historyButtonState.getId()) {
                b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_selected_selector));
                if (historyButtonState.isFirstClic()) {
                    b.setSelected(false);
                    historyButtonState.setState(1);
                    order = QSDataCollector.QSCycleOrder.descending;
                    historyButtonState.setFirstClic(false);
                } else {
                    if (historyButtonState.getState() == 1) {
                        b.setSelected(true);
                        order = QSDataCollector.QSCycleOrder.ascending;
                        historyButtonState.setState(0);
                    } else {
                        b.setSelected(false);
                        order = QSDataCollector.QSCycleOrder.descending;
                        historyButtonState.setState(1);
                    }
                }
            } else {
                // Every other button is drawn unselected, so only one button appears active at a
                // time.
                b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_unselected_selector));
                b.setSelected(false);
            }
        }


        sortHistoryByCriteria(historyButtonState, order);

    }

    /**
     * Maps the active button id to a sort key, using date for any unknown id, then rewinds paging
     * and asks the view model to sort.
     */
    private void sortHistoryByCriteria(@NotNull HistoryButtonState state, QSDataCollector.QSCycleOrder order) {
        QSHistorySort criteria;
        switch (state.getId()) {
            case R.id.id_history_btn_date:
                criteria = QSHistorySort.date;
                break;
            case R.id.id_history_btn_dl:
                criteria = QSHistorySort.dlBitrate;
                break;
            case R.id.id_history_btn_score:
                criteria = QSHistorySort.score;
                break;
            case R.id.id_history_btn_techno:
                criteria = QSHistorySort.techno;
                break;
            case R.id.id_history_btn_ul:
                criteria = QSHistorySort.ulBitrate;
                break;
            default:
                criteria = QSHistorySort.date;
                break;
        }
        // Rewinding first makes the next delivery fill data from entry 0 instead of appending to
        // rows in the old order.
        resetPages();
        qsHistoryViewModel.sort(criteria, order);
    }

    /**
     * A new order or new entries show again from their first page.
     */
    private void resetPages() {
        data.clear();
        listShown = 0;
        listCount = paginationValue;
    }

    @Override
    public void onHistoryDetailClick(@NotNull QSHistoryEntry entry) {
        // Ignores further taps until 500 ms after an accepted one; onCreateView also clears the
        // flag.
        if (!mItemHasBeenClicked) {
            mItemHasBeenClicked = true;
            Bundle bundle = new Bundle();
            // The bundle carries the entry's cycle plus a true flag for the history origin.
            bundle.putSerializable("extra_qscycle_bundle", entry.getCycle());
            bundle.putSerializable("extra_from_history_bundle", true);
            // This cast requires the host activity to be an AppCompatActivity.
            Navigator.startResultProcess((AppCompatActivity) getActivity(), bundle);
            new Handler().postDelayed(() -> mItemHasBeenClicked = false, 500);
        }
    }

    @Override
    public void onDatabaseSizeChanged(Integer size) {
        Timber.d("========QSDatabase onChanged======= : size = " + size);
        // Only refresh when the size differs from the stored one
        if (size != DataUtil.getDbHistoricSize(getContext())){
            // Rewinding before the refresh makes the reloaded entries start again from the first
            // page.
            resetPages();
            qsHistoryViewModel.refresh(true);
        } else {
            Timber.d("========false positive======= : old size = " + DataUtil.getDbHistoricSize(getContext()));
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
