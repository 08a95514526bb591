package qosi.fr.usingqosiframework.monitoring.results;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the monitoring results screen has loaded.
 */
public class MonitoringResultsViewModel extends ViewModel {

    private final MutableLiveData<Boolean> dataAvailable = new MutableLiveData<>(false);

    /**
     * True once the session's statistics have been received.
     */
    public MutableLiveData<Boolean> isDataAvailable() {
        return dataAvailable;
    }
}
