package qosi.fr.qosiui.History;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSTrafficDirection;

/**
 * The history's entries, one per stored complete cycle, in the order last asked for (latest first
 * until then). The cycles are read off the main thread.
 */
public class QSHistoryViewModel extends AndroidViewModel {

    protected final MutableLiveData<List<QSHistoryEntry>> entries = new MutableLiveData<>();

    private final ExecutorService reader = Executors.newSingleThreadExecutor();
    private QSHistorySort criteria = QSHistorySort.date;
    private QSDataCollector.QSCycleOrder order = QSDataCollector.QSCycleOrder.descending;
    /** The entries read last; touched by the reader thread only. */
    private List<QSHistoryEntry> read;

    public QSHistoryViewModel(@NonNull Application application) {
        super(application);
        refresh(true);
    }

    public LiveData<List<QSHistoryEntry>> getEntries() {
        return entries;
    }

    public void sort(QSHistorySort criteria, QSDataCollector.QSCycleOrder order) {
        this.criteria = criteria;
        this.order = order;
        refresh(false);
    }

    /**
     * Publishes the entries in the current order, reading the cycles again when force is set.
     */
    public void refresh(boolean force) {
        Comparator<QSHistoryEntry> comparator = comparator(criteria);
        Comparator<QSHistoryEntry> ordered = order == QSDataCollector.QSCycleOrder.descending ? comparator.reversed() : comparator;
        reader.execute(() -> {
            if (force || read == null) {
                read = read(QSDatabaseHelper.getInstance(getApplication()));
            }
            List<QSHistoryEntry> sorted = new ArrayList<>(read);
            sorted.sort(ordered);
            entries.postValue(sorted);
        });
    }

    @Override
    protected void onCleared() {
        reader.shutdown();
    }

    private static Comparator<QSHistoryEntry> comparator(QSHistorySort criteria) {
        switch (criteria) {
            case score:
                return Comparator.comparingInt(QSHistoryEntry::getScore);
            case dlBitrate:
                return Comparator.comparingDouble(entry -> entry.getDl().getValue());
            case ulBitrate:
                return Comparator.comparingDouble(entry -> entry.getUl().getValue());
            case techno:
                return Comparator.comparingInt(entry -> entry.getTechno().getValue());
            default:
                return Comparator.comparing(QSHistoryEntry::getDate, Comparator.nullsFirst(Comparator.naturalOrder()));
        }
    }

    private static List<QSHistoryEntry> read(QSDatabase db) {
        List<QSHistoryEntry> read = new ArrayList<>();
        for (QSCycle cycle : db.qsCycleDao().getCompleteCyclesSortedByDateDescending()) {
            List<QSTest> tests = db.qsTestDao().getAllTestsFromIdCycle(cycle.getId());
            cycle.setTests(tests);
            // the cycle's place is its last test's; a test with no fix holds no coordinates
            boolean located = !tests.isEmpty() && tests.get(0).getLocationLatitude() != null && tests.get(0).getLocationLongitude() != null;
            read.add(new QSHistoryEntry(cycle, cycle.getScriptDate(), score(tests), bitrate(tests, QSTrafficDirection.download),
                    bitrate(tests, QSTrafficDirection.upload), cycle.getFamily(), located ? cycle.getLocation() : null));
        }
        return read;
    }

    /** The share of the tests that ended ok, in percent; 0 when none did. */
    private static int score(List<QSTest> tests) {
        int ok = 0;
        for (QSTest test : tests) {
            if (test.getStatus() == QSTestStatus.ok) ok++;
        }
        return tests.isEmpty() ? 0 : ok * 100 / tests.size();
    }

    /** The rate of the tests that ended ok one way: their bytes over their time. */
    private static QSBitrate bitrate(List<QSTest> tests, QSTrafficDirection direction) {
        long bytes = 0, milliseconds = 0;
        for (QSTest test : tests) {
            if (test.getStatus() == QSTestStatus.ok && test.getAction() != null && test.getAction().getDirection() == direction
                    && test.getTestTraffic() != null && test.getTotalDuration() != null) {
                bytes += test.getTestTraffic();
                milliseconds += test.getTotalDuration();
            }
        }
        return new QSBitrate(milliseconds > 0 ? bytes * 1000.0 / milliseconds : 0);
    }
}
