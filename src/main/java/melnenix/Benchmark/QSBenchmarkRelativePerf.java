package melnenix.Benchmark;

import melnenix.TestModule.Model.QSActionType;

//the performance of a protocol (value) and how far it is from the others' (gap)
public class QSBenchmarkRelativePerf {

    private final QSActionType type;
    private final Double value;
    private final Double gap;

    public QSBenchmarkRelativePerf(QSActionType type, Double value, Double gap) {
        this.type = type;
        this.value = value;
        this.gap = gap;
    }

    public QSActionType getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public Double getGap() {
        return gap;
    }
}
