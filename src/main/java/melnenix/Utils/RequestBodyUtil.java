package melnenix.Utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request bodies read from a stream as they are sent.
 */
public class RequestBodyUtil {

    /**
     * A body that copies the stream into the request. Its length is what the stream reports as
     * available when the body is created.
     */
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            private final long length = available(inputStream);

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    private static long available(InputStream inputStream) {
        try {
            return inputStream.available();
        } catch (IOException e) {
            return -1;
        }
    }
}
