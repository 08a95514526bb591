/*
 * Connects the multi-address fragment's views to its fields and click handlers. The constructor
 * looks up the list view and the error label as typed fields. It looks up the submit button once
 * and uses it both as a field and as the trigger for submitButtonPressed, while the map button
 * only triggers pickAddressMapButton. Both clicks go through debouncing listeners. unbind nulls
 * the three fields, detaches both listeners and drops the stored views. It may run only once,
 * because a second call throws IllegalStateException.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class QOSMultiAddressesFragment_ViewBinding implements Unbinder {
  private QOSMultiAddressesFragment target;

  /**
   * Held only so that unbind can detach the submit button's listener.
   */
  private View view7f0a0247;

  /**
   * Held only so that unbind can detach the map button's listener.
   */
  private View view7f0a01d4;

  public QOSMultiAddressesFragment_ViewBinding(final QOSMultiAddressesFragment target,
      View source) {
    this.target = target;

    View view;
    target.placesListView = Utils.findRequiredViewAsType(source, R.id.places_listview, "field 'placesListView'", ListView.class);
    target.countryCodeErrorTextView = Utils.findRequiredViewAsType(source, R.id.country_code_error_textview, "field 'countryCodeErrorTextView'", TextView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submitButtonPressed'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view7f0a0247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButtonPressed();
      }
    });
    // The map button gets a click handler but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.pick_address_map_button, "method 'pickAddressMapButton'");
    view7f0a01d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickAddressMapButton();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target has already been set
    // to null.
    QOSMultiAddressesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placesListView = null;
    target.countryCodeErrorTextView = null;
    target.submitButton = null;

    view7f0a0247.setOnClickListener(null);
    view7f0a0247 = null;
    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
  }
}
