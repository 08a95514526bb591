/*
 * Shows a root screen whose image button is bound through ButterKnife. A tap on it replaces this
 * screen in the navigation with the list of saved places.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.FragmentUtil;

/**
 * Tab 2: ranks the operators at the saved places.
 */
public class QOSAddressBasedRootFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qos_address_based_root, container, false);
        // Binds the annotated click method below to the button in this view; without this call
        // taps do nothing.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Opens the list of saved places.
     */
    @OnClick(R.id.address_based_imagebutton)
    void addressBasedImageButtonPressed() {
        QOSMultiAddressesFragment fragment = new QOSMultiAddressesFragment();
        // A new list fragment on each tap, with the class's canonical name passed as its tag.
        FragmentUtil.replaceNavFragment(getFragmentManager(), fragment, QOSMultiAddressesFragment.class.getCanonicalName());
    }
}
