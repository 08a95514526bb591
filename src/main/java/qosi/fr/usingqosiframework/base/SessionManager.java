package qosi.fr.usingqosiframework.base;

import melnenix.TestModule.Model.QSBitrateUnit;

/**
 * The user's settings for the session: the unit bitrates are shown in.
 */
public class SessionManager {

    private QSBitrateUnit unit = QSBitrateUnit.Mbps;

    public QSBitrateUnit getUnit() {
        return unit;
    }

    public void setUnit(QSBitrateUnit unit) {
        this.unit = unit;
    }
}
