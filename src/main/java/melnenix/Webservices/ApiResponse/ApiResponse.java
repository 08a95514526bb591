package melnenix.Webservices.ApiResponse;

//an API response holding the content of its envelope as it came
public class ApiResponse implements GenericApiResponse {

    private final Object data;

    public ApiResponse(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
