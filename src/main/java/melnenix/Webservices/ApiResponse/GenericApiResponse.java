package melnenix.Webservices.ApiResponse;

//body of an API response read by a deserialiser of its own (see ApiResponse)
public interface GenericApiResponse {
}
