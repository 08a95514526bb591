package qosi.fr.usingqosiframework.test.before;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.history.map.HistoryTabMapFragment;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.FragmentUtil;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.Managers.QSScenarioManager;

/**
 * Tab 3, the first shown: the tests to run, one per type of the scenarios fetched at sign-in.
 * Choosing one posts a LaunchTestActivityEvent, which home turns into the test screen. With the
 * launch extra "autolaunch", the test of "test_type" starts at once, without the tap, once per launch.
 */
public class HomeTabTestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab_test, container, false);
        LinearLayout scenariosLayout = view.findViewById(R.id.test_scenarios_layout);

        Set<QSScenarioType> types = EnumSet.noneOf(QSScenarioType.class);
        ArrayList<QSScenario> scenarios = QSScenarioManager.newInstance().getActiveScenariosFromLocalStorage();
        if (scenarios != null) {
            for (QSScenario scenario : scenarios) {
                types.add(scenario.getType());
            }
        }
        for (QSScenarioType type : types) {
            Button button = new Button(getContext());
            button.setText(getString(R.string.test_scenario_button, type.name()));
            button.setOnClickListener(v -> EventBus.getDefault().post(new LaunchTestActivityEvent(type.name(), null, null)));
            scenariosLayout.addView(button);
        }
        view.findViewById(R.id.test_history_list_button).setOnClickListener(v -> FragmentUtil.replaceNavFragment(getFragmentManager(),
                new HistoryTabHistoryFragment(), HistoryTabHistoryFragment.class.getCanonicalName()));
        view.findViewById(R.id.test_history_map_button).setOnClickListener(v -> FragmentUtil.replaceNavFragment(getFragmentManager(),
                new HistoryTabMapFragment(), HistoryTabMapFragment.class.getCanonicalName()));

        // Home skips the event while "autolaunch" is set: the test then starts from here, once per
        // launch of the splash, which clears "autolaunched".
        if ((boolean) MyUtils.getPreference(getContext(), "autolaunch", false)
                && !(boolean) MyUtils.getPreference(getContext(), "autolaunched", false)) {
            MyUtils.savePreference(getContext(), "autolaunched", true);
            Bundle arguments = new Bundle();
            arguments.putString("param_scenario_type", (String) MyUtils.getPreference(getContext(), "test_type", null));
            Navigator.startTestProcess((AppCompatActivity) requireActivity(), arguments);
        }
        return view;
    }
}
