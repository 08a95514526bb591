/*
 * Attaches the click of address_based_imagebutton to
 * QOSAddressBasedRootFragment.addressBasedImageButtonPressed and removes it on unbind. The
 * listener is a DebouncingOnClickListener, which ignores a click arriving while an earlier one is
 * still being handled, and the view is kept so the listener can be cleared later.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class QOSAddressBasedRootFragment_ViewBinding implements Unbinder {
  private QOSAddressBasedRootFragment target;

  private View view7f0a0025;

  public QOSAddressBasedRootFragment_ViewBinding(final QOSAddressBasedRootFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the button is not in source, naming the target method in its
    // message.
    view = Utils.findRequiredView(source, R.id.address_based_imagebutton, "method 'addressBasedImageButtonPressed'");
    view7f0a0025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressBasedImageButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0025.setOnClickListener(null);
    view7f0a0025 = null;
  }
}
