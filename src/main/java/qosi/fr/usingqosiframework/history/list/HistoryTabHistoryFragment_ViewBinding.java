/*
 * Connects a HistoryTabHistoryFragment to its inflated layout. The constructor fills four view
 * fields, sends clicks on the five sort buttons to onHistoryRadioBtnClick through debouncing
 * listeners, and collects the same buttons into radioButtonArrayList. unbind undoes all of this
 * and throws if called again.
 */
package qosi.fr.usingqosiframework.history.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class HistoryTabHistoryFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already released.
   */
  private HistoryTabHistoryFragment target;

  /**
   * Each of the five button views is kept so that unbind can remove its click listener.
   */
  private View view2131362070;

  private View view2131362072;

  private View view2131362071;

  private View view2131362074;

  private View view2131362073;

  @UiThread
  public HistoryTabHistoryFragment_ViewBinding(final HistoryTabHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a mismatched layout fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler_history, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_empty_history, "field 'mEmptyTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar_history, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarScrollDown = Utils.findRequiredViewAsType(source, R.id.id_progressbar_scroll, "field 'mProgressBarScrollDown'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.id_history_btn_date, "method 'onHistoryRadioBtnClick'");
    view2131362070 = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, so a fast
    // double tap calls onHistoryRadioBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryRadioBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_history_btn_score, "method 'onHistoryRadioBtnClick'");
    view2131362072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryRadioBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_history_btn_dl, "method 'onHistoryRadioBtnClick'");
    view2131362071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryRadioBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_history_btn_ul, "method 'onHistoryRadioBtnClick'");
    view2131362074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryRadioBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_history_btn_techno, "method 'onHistoryRadioBtnClick'");
    view2131362073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryRadioBtnClick(clicked);
      }
    });
    // The list order date, score, dl, ul, techno must match the fragment's annotation, because
    // initDesign treats element 0 as the default sort button.
    target.radioButtonArrayList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_date, "field 'radioButtonArrayList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_score, "field 'radioButtonArrayList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_dl, "field 'radioButtonArrayList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_ul, "field 'radioButtonArrayList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_techno, "field 'radioButtonArrayList'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTabHistoryFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so they no longer reach the views.
    target.mRecyclerView = null;
    target.mEmptyTv = null;
    target.mProgressBar = null;
    target.mProgressBarScrollDown = null;
    target.radioButtonArrayList = null;

    // Removing the listeners ends the references from the buttons back to the fragment held by the
    // anonymous listeners.
    view2131362070.setOnClickListener(null);
    view2131362070 = null;
    view2131362072.setOnClickListener(null);
    view2131362072 = null;
    view2131362071.setOnClickListener(null);
    view2131362071 = null;
    view2131362074.setOnClickListener(null);
    view2131362074 = null;
    view2131362073.setOnClickListener(null);
    view2131362073 = null;
  }
}
