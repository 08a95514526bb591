package qosi.fr.usingqosiframework.data.helper;

import android.content.Context;

import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSNetworkFamily;
import timber.log.Timber;

/**
 * The app's access to the framework's system metrics.
 */
public class SystemMetricHelper {

    /**
     * Creates the metrics manager on the first call. Later calls (after a permission was granted)
     * initialise it again so its managers read what the new permissions allow.
     */
    public static void init(Context context) {
        try {
            boolean exists = QSSystemMetricsManager.Companion.getContext() != null;
            QSSystemMetricsManager manager = QSSystemMetricsManager.getInstance(context.getApplicationContext());
            if (exists) manager.init();
        } catch (QSGenericException e) {
            Timber.e(e, "cannot initialise the system metrics");
        }
    }

    /** Adds the location tracker, which starts tracking once ready. */
    public static void buildLocationTracker() {
        try {
            QSSystemMetricsManager.getInstance().addLocationTracker();
        } catch (QSGenericException e) {
            Timber.e(e, "cannot add the location tracker");
        }
    }

    public static QSNetworkFamily getNetWorkFamily() {
        try {
            Object type = QSSystemMetricsManager.getInstance().getQsNetworkData().getType();
            if (type instanceof QSNetworkFamily) return (QSNetworkFamily) type;
        } catch (QSGenericException e) {
            Timber.e(e, "no network data");
        }
        return QSNetworkFamily.unknownFamily;
    }
}
