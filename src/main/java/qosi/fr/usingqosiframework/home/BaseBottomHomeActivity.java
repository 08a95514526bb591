/*
 * Base home screen holding a bottom navigation bar and the content frame that the tabs fill.
 * onCreate inflates the layout, binds the views and obtains the monitoring view model, which
 * subclasses and fragments read through the getter. While started, the activity is registered on
 * the default EventBus. There it turns a launch-test event into a start of the test scenario
 * screen.
 */
package qosi.fr.usingqosiframework.home;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel;

import melnenix.Utils.MyUtils;

public abstract class BaseBottomHomeActivity extends AppCompatActivity implements
                                                                        BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.id_home_bottom_navigation)
    protected BottomNavigationView navigation;

    @BindView(R.id.id_home_navigation_content)
    protected FrameLayout mContentView;

    private BaseMonitoringViewModel monitoringViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_home);
        ButterKnife.bind(this);
        monitoringViewModel = ViewModelProviders.of(this).get(BaseMonitoringViewModel.class);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode this runs on the posting thread. The event's scenario type,
     * drive scenario type and drive-test options are passed on as extras, but only when the
     * autolaunch preference is false or unset.
     */
    @Subscribe
    public void onEventMainThread(LaunchTestActivityEvent launchTestActivityEvent){

        if (!(boolean)MyUtils.getPreference(this, "autolaunch", false)){
            Bundle arguments = new Bundle();
            arguments.putString("param_scenario_type", launchTestActivityEvent.mString);
            arguments.putString("param_drive_scenario_type", launchTestActivityEvent.mScenarioType);
            arguments.putSerializable("param_drive_test", launchTestActivityEvent.mDriveTestOptions);
            Navigator.startTestProcess(this, arguments);
        }

    }

    public BaseMonitoringViewModel getMonitoringViewModel() {
        return monitoringViewModel;
    }
}
