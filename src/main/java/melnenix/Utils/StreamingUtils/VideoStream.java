package melnenix.Utils.StreamingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One entry of url_encoded_fmt_stream_map: form-encoded pairs such as "itag=22&url=http%3A%2F%2F...".
 */
public class VideoStream {
    private String url;

    public VideoStream(String urlEncodedEntry) {
        for (String pair : urlEncodedEntry.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals("url")) {
                try {
                    url = URLDecoder.decode(keyValue[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The stream's address, or null when the entry has none. */
    public String getUrl() {
        return url;
    }
}
