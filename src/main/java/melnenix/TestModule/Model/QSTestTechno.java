package melnenix.TestModule.Model;

import java.io.Serializable;

/**
 * The network of a test. value is a QSNetworkTechno value for singleTechno, a QSNetworkFamily value
 * for singleFamily, else 0.
 */
public class QSTestTechno implements Serializable {
    private final QSNetworkTestTechnoType type;
    private final int value;

    public QSTestTechno(QSNetworkTestTechnoType type, int value) {
        this.type = type;
        this.value = value;
    }

    public QSNetworkTestTechnoType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
