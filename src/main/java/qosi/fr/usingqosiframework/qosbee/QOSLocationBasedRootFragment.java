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
 * Tab 1: ranks the operators where the device is.
 */
public class QOSLocationBasedRootFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qos_location_based_root, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Opens the results in their default mode, one point at the device's position.
     */
    @OnClick(R.id.location_based_imagebutton)
    void locationBasedImageButtonPressed() {
        QOSResultsFragment fragment = new QOSResultsFragment();
        FragmentUtil.replaceNavFragment(getFragmentManager(), fragment, QOSResultsFragment.class.getCanonicalName());
    }
}
