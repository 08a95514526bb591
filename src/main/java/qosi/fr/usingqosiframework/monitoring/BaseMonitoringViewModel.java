package qosi.fr.usingqosiframework.monitoring;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import melnenix.QOSI;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import timber.log.Timber;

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
     * Opens a session, whose alarms record its points, and moves to TWO once it is open; a failure
     * leaves the state at ONE.
     */
    public void startMonitoring() {
        QOSI.startMonitoring(new IApiCompletionHandler<Long>() {
            @Override
            public void onSuccess(Long sessionId) {
                monitoringState.setValue(MonitoringState.MONITORING_STATE_TWO);
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
                Timber.e("cannot start monitoring: %s %s", error, message);
            }
        });
    }

    /**
     * Stops a running session (TWO to THREE) or resets a stopped one (THREE to ONE).
     */
    public void handleStopButtonClick() {
        MonitoringState state = monitoringState.getValue();
        if (state == MonitoringState.MONITORING_STATE_TWO) {
            QOSI.stopMonitoring();
            monitoringState.setValue(MonitoringState.MONITORING_STATE_THREE);
        } else if (state == MonitoringState.MONITORING_STATE_THREE) {
            monitoringState.setValue(MonitoringState.MONITORING_STATE_ONE);
        }
    }
}
