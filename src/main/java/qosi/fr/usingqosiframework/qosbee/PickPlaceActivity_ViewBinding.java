/*
 * Attaches the submit button's click handler to PickPlaceActivity.savePlaceButtonPressed and
 * removes it again on unbind. The clicks go through a DebouncingOnClickListener, which ignores a
 * click arriving while an earlier one is still being handled, so a fast double tap does not save
 * twice.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class PickPlaceActivity_ViewBinding implements Unbinder {
  private PickPlaceActivity target;

  private View view7f0a0247;

  public PickPlaceActivity_ViewBinding(PickPlaceActivity target) {
    // Searches the whole window from its decor view for submit_button.
    this(target, target.getWindow().getDecorView());
  }

  public PickPlaceActivity_ViewBinding(final PickPlaceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if submit_button is absent, naming the target method in its message.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'savePlaceButtonPressed'");
    view7f0a0247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePlaceButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0247.setOnClickListener(null);
    view7f0a0247 = null;
  }
}
