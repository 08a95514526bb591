/*
 * Connects the location-based image button in the fragment's view to
 * locationBasedImageButtonPressed through a debouncing click listener. unbind detaches that
 * listener and drops both references. It may run only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class QOSLocationBasedRootFragment_ViewBinding implements Unbinder {
  private QOSLocationBasedRootFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View view7f0a019e;

  public QOSLocationBasedRootFragment_ViewBinding(final QOSLocationBasedRootFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.location_based_imagebutton, "method 'locationBasedImageButtonPressed'");
    view7f0a019e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationBasedImageButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a019e.setOnClickListener(null);
    view7f0a019e = null;
  }
}
