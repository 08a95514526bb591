package qosi.fr.usingqosiframework.qosbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;

/**
 * Tab 4 while no monitoring session exists.
 */
public class QosbeeMonitoringStartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitoring_start, container, false);
    }
}
