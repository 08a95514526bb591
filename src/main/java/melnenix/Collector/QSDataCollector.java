package melnenix.Collector;

/**
 * Collects the stored cycles; here only the order in which they are listed.
 */
public class QSDataCollector {

    public enum QSCycleOrder {
        ascending,
        descending
    }
}
