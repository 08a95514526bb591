/*
 * Wraps another InputStream, forwarding single-byte reads and close to it while counting read()
 * calls in totalSize; a null source is rejected at construction with NullPointerException.
 */
package melnenix.Utils.StreamingUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream{

    private int totalSize = 0;
    private InputStream wrappedStream;
    
    public ProgressInputStream(InputStream wrappedStream, Context context) {
        if(wrappedStream == null) throw new NullPointerException();
        
        this.wrappedStream = wrappedStream;
    }

    @Override
    public int read() throws IOException {
        // The count goes up before the call, so the final read that returns -1 at end of stream is
        // counted too.
        totalSize++;
        return wrappedStream.read();
    }

    @Override
    public void close() throws IOException {
        wrappedStream.close();
    }
    
}
