package melnenix.Webservices.APIServices;

import melnenix.Webservices.QSApiError;

//receives the result of a call to the API
public interface IApiCompletionHandler<T> {
    void onSuccess(T t);

    void onError(QSApiError error, String message, Object optionalObject);
}
