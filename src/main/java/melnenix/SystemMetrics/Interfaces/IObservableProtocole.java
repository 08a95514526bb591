/*
 * Lets a metric source register java.util.Observer objects and hand them changed values.
 */
package melnenix.SystemMetrics.Interfaces;

import java.util.Observer;

public interface IObservableProtocole {

    void setObserver(Observer observer);

    void removeObserver(Observer observer);

    void setObjectChanged(Object o);
}
