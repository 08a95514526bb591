package melnenix.Monitoring;

import java.util.LinkedHashMap;
import java.util.Map;

//statistics of a monitoring session: its number of points and how many points fall in each techno,
//operator and signal quality
public class QSMonitoringStatistics {

    int count;
    Map<String, Integer> technos = new LinkedHashMap<>();
    Map<String, Integer> operators = new LinkedHashMap<>();
    Map<String, Integer> signalQualities = new LinkedHashMap<>();

    public boolean isEmpty() {
        return count == 0;
    }

    public int getCount() {
        return count;
    }

    public Map<String, Integer> getTechnos() {
        return technos;
    }

    public Map<String, Integer> getOperators() {
        return operators;
    }

    public Map<String, Integer> getSignalQualities() {
        return signalQualities;
    }
}
