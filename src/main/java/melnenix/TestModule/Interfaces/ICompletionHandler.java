/*
 * Callback for asynchronous work: onSuccess carries a result, onError a QSTestError and a message.
 */
package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Model.Exceptions.QSTestError;

public interface ICompletionHandler<T> {

    void onSuccess(T data);

    void onError(QSTestError error, String message, Object data);
}
