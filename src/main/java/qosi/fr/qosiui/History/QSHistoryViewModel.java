package qosi.fr.qosiui.History;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import melnenix.Collector.QSDataCollector;

/**
 * The history's entries, in the order last asked for.
 */
public class QSHistoryViewModel extends ViewModel {

    protected final MutableLiveData<List<QSHistoryEntry>> entries = new MutableLiveData<>();

    public LiveData<List<QSHistoryEntry>> getEntries2() {
        return entries;
    }

    public void sort(QSHistorySort criteria, QSDataCollector.QSCycleOrder order) {
    }

    public void refresh(boolean force) {
    }
}
