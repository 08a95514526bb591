package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;

/**
 * Extra of a ping action: how many echo requests are sent.
 */
public class QSExtraConfigurationPing implements Serializable {
    private final int count;

    public QSExtraConfigurationPing(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
