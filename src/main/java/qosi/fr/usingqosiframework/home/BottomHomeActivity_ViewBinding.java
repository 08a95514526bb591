/*
 * Fills the activity's string fields from resources after the base binding has run with the same
 * target and view.
 */
package qosi.fr.usingqosiframework.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import qosi.fr.usingqosiframework.R;

public class BottomHomeActivity_ViewBinding extends BaseBottomHomeActivity_ViewBinding {
  @UiThread
  public BottomHomeActivity_ViewBinding(BottomHomeActivity target) {
    // Without an explicit view, the window's decor view serves as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomHomeActivity_ViewBinding(BottomHomeActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    // The strings come from the source view's context resources, so they follow that context's
    // configuration.
    Resources res = context.getResources();
    target.termsAndPolicy = res.getString(R.string.terms_and_policy);
    target.code = res.getString(R.string.code);
    target.monitorActivationString = res.getString(R.string.monitor_activation);
    target.cellularActivationString = res.getString(R.string.cellular_activation);
    target.gpsActivationString = res.getString(R.string.gps_activation);
  }
}
