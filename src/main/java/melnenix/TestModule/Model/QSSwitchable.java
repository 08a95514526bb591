package melnenix.TestModule.Model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A value that may have changed during a test (SSID, BSSID, MCC/MNC). value is only meaningful
 * for the once type.
 */
public class QSSwitchable implements Serializable {
    private final QSSwitchableType type;
    private final String value;

    public QSSwitchable(QSSwitchableType type) {
        this(type, null);
    }

    public QSSwitchable(QSSwitchableType type, String value) {
        this.type = type;
        this.value = value;
    }

    public QSSwitchableType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QSSwitchable)) return false;
        QSSwitchable that = (QSSwitchable) o;
        return type == that.type && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }
}
