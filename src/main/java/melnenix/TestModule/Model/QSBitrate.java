package melnenix.TestModule.Model;

/**
 * A rate of transfer, in octets per second unless another unit is given.
 */
public class QSBitrate {
    private final double value;
    private final QSBitrateUnit unit;

    public QSBitrate(double value) {
        this(value, QSBitrateUnit.ops);
    }

    public QSBitrate(double value, QSBitrateUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public QSBitrateUnit getUnit() {
        return unit;
    }

    /** The value in another unit. */
    public double intoUnit(QSBitrateUnit target) {
        return value * unit.bitsPerSecond / target.bitsPerSecond;
    }
}
