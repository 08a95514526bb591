/*
 * Shows the monitoring start screen; its button asks the shared monitoring view model to open a
 * session. The fragment watches that model's state and swaps itself for the running-session screen
 * when the state becomes TWO. Opening reports success asynchronously, so the swap happens in the
 * observer, not in the click.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.monitoring.MonitoringState;
import qosi.fr.usingqosiframework.util.FragmentExtensionsKt;
import qosi.fr.usingqosiframework.util.FragmentUtil;

/**
 * Tab 4 while no monitoring session exists: its button starts one.
 */
public class QosbeeMonitoringStartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_start, container, false);
        view.findViewById(R.id.fragment_monitoring_start_button).setOnClickListener(
                button -> FragmentExtensionsKt.getMonitoringViewModel(this).startMonitoring());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // once the session runs, the tab shows what its state calls for: the results
        FragmentExtensionsKt.getMonitoringViewModel(this).getMonitoringState().observe(getViewLifecycleOwner(), state -> {
            if (state == MonitoringState.MONITORING_STATE_TWO) {
                FragmentUtil.replaceNavFragment(getFragmentManager(), new QosbeeMonitoringFragment(),
                        QosbeeMonitoringFragment.class.getCanonicalName());
            }
        });
    }
}
