package melnenix.Monitoring;

//a cluster of the points of a monitoring session: their mean position and their number
public class QSMonitoringAggregatedLog {

    double latitude;
    double longitude;
    int count;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCount() {
        return count;
    }
}
