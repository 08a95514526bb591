package qosi.fr.usingqosiframework.monitoring;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The state of the monitoring session, shared by home's tabs.
 */
public class BaseMonitoringViewModel extends ViewModel {

    protected final MutableLiveData<MonitoringState> monitoringState =
            new MutableLiveData<>(MonitoringState.MONITORING_STATE_ONE);

    public LiveData<MonitoringState> getMonitoringState() {
        return monitoringState;
    }

    /**
     * Stops a running session (TWO to THREE) or resets a stopped one (THREE to ONE).
     */
    public void handleStopButtonClick() {
        MonitoringState state = monitoringState.getValue();
        if (state == MonitoringState.MONITORING_STATE_TWO) {
            monitoringState.setValue(MonitoringState.MONITORING_STATE_THREE);
        } else if (state == MonitoringState.MONITORING_STATE_THREE) {
            monitoringState.setValue(MonitoringState.MONITORING_STATE_ONE);
        }
    }
}
