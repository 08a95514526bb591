package melnenix.Webservices.ApiResponse;

//the envelope {"content": ...} of the API responses
public class QSResponseBody<T> {

    T content;

    //typed by the caller, so that a List content can be taken as the ArrayList that Gson builds
    @SuppressWarnings("unchecked")
    public <R extends T> R getContent() {
        return (R) content;
    }
}
