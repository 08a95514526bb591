/*
 * Downloads the action's resource over an HttpURLConnection on a background thread, counting bytes
 * to report progress and an ok, dropped or failed status. initialize builds the OkHttp client, the
 * request and an unconnected connection, so it must run before doTest, which connects, reads and
 * reports through the completion handler from the worker thread. abort and handleTimeout share
 * abortCall, which cancels the OkHttp call and disconnects and clears the shared connection.
 * handleTimeout first sets a flag so the read error this causes is not reported as a failure.
 * ProgressResponseBody and ProgressListener count bytes read from an OkHttp response body.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSResquestTester extends QSGenericTester {
    OkHttpClient client;
    Request request ;
    static final String TAG = "QSResquestTester";
    /**
     * Lets the worker task and the timeout map reach this instance's fields.
     */
    final QSResquestTester that = this;
    private ICompletionHandler testCompletionHandler;
    private URL url;
    private HttpURLConnection urlC;
    InputStream inputStream ;
    /**
     * Replaced by the server's Content-Length once the headers arrive; that value is -1 when the
     * server sends none.
     */
    private long fileLength = Long.MAX_VALUE;
    /**
     * Reused across reads; each read fills at most 2048 bytes.
     */
    byte[] buffer = new byte[2048];
    private Call mCall;
    /**
     * Set before abortCall on timeout so the IOException caused by the disconnect is only logged.
     */
    private boolean timeoutWasReached = false;

    public QSResquestTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler initializationHandler) {

        client = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // Create request for remote resource.
         request = new Request.Builder()
                        .url(super.getAction().getResource())
                        .build();

        try {
            url = new URL (super.getAction().getResource());
            // openConnection does not connect yet; doTest calls connect, so these settings must be
            // applied before that call.
            urlC = (HttpURLConnection) url.openConnection();
            urlC.setRequestProperty (   "Connection", "Close" );
            urlC.setUseCaches( false );
            urlC.setConnectTimeout( 30000 );}
        catch (IOException e) {
            e.printStackTrace();
            HashMap map = new HashMap(3);
            map.put("status", QSTestStatus.failed);
            // The runner measures a failed initialization from this nano time.
            map.put("time", System.nanoTime());
            initializationHandler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            return;
        }

        initializationHandler.onSuccess(null);

    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) {


        // doTest returns right away; the download and every callback run on this single worker
        // thread, and shutdown still lets the submitted task finish.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    urlC.connect();
                    inputStream = urlC.getInputStream();


                    long responseContentLegnth;
                    // getContentLengthLong exists only from API 24; the int version used on older
                    // devices reports -1 for lengths above Integer.MAX_VALUE.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        responseContentLegnth = urlC.getContentLengthLong();
                    }else {
                        responseContentLegnth = urlC.getContentLength();
                    }

                    that.fileLength = responseContentLegnth;


                    Log.d("dl","responseContentLegnth :"+responseContentLegnth);
                    if(responseContentLegnth <0){
                        Log.e("requestTest","responseContentLegnth <0");
                    }

                    long total = 0;
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                           total += length;
                        that.updateDataTransfered(total);

                        // Progress is a percentage of the announced length, e.g. 1024 of 4096
                        // bytes gives 25; with an unknown length of -1 it comes out negative.
                        that.setProgress((total * 100f) / responseContentLegnth);

                    }





                    HashMap map = new HashMap(3);
                    // Wall-clock milliseconds, unlike the nanoTime used when initialize fails.
                    map.put("time", System.currentTimeMillis());
                    if (that.nanoLaunchTime > 0L) {
                        map.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        map.put("launchDate", that.launchDate);
                    }


                    // Bytes read decide the status: none is failed, fewer than the announced
                    // length is dropped, anything else is ok; e.g. 2048 of 4096 is dropped, and
                    // any positive count against a length of -1 is ok.
                    if(getDataTransfered() <= 0)
                        map.put("status", QSTestStatus.failed);
                    else if(getDataTransfered() >0 && getDataTransfered()< that.fileLength)
                        map.put("status", QSTestStatus.dropped);
                    else
                        map.put("status", QSTestStatus.ok);

                    map.put( "calculationType", QSTimeCalculation.defaultTime);
                    testCompletionHandler.onSuccess(map);
                    return;
                } catch (IOException e) {
                    // The disconnect done on timeout makes the read fail; that case is only
                    // logged, since handleTimeout has already returned the timeout map.
                    if(timeoutWasReached){
                        Log.d("DL","call cancelled because timeout was reached");
                    }else {
                        e.printStackTrace();
                        HashMap map = new HashMap(3);
                        map.put("status", QSTestStatus.failed);
                        map.put("time", System.currentTimeMillis());
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "no file found for dl", map);
                    }
                } finally {
                    // abortCall may already have disconnected and cleared urlC, hence the null
                    // check.
                    if (urlC != null) {
                        urlC.disconnect();
                    }
                }
            }
        });
        executorService.shutdown();

         // Created after the download task is submitted; abortCall cancels it when it is set.
         mCall = client.newCall(request);


    }

    @Override
    public void abort() {
        abortCall();
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        // Always completes with a null result; this tester adds nothing after the test.
        completionHandler.onSuccess(null);
    }
@Override
public HashMap handleTimeout() {
    timeoutWasReached = true;
    abortCall();
    HashMap map = new HashMap(2);
    if (that.nanoLaunchTime > 0L) {
        map.put("nanoLaunchTime", that.nanoLaunchTime);
    }
    if (that.launchDate != null) {
        map.put("launchDate", that.launchDate);
    }
    Object status;
    // In endless mode a timeout counts as ok rather than timeout.
    if (getAction().isEndlessMode()) {
        status = QSTestStatus.ok;
    } else {
        status = QSTestStatus.timeout;
    }
    map.put("status", status);
    return map;
}

    private void updateDataTransfered(long dataTransfered){
        super.setDataTransfered(dataTransfered);
    }

    private void updateProgress(float pourcentage){
        Log.d(TAG,"dl progress :"+pourcentage);
        super.setProgress(pourcentage);
    }

    public void abortCall() {

        // Cancelling and disconnecting run on a separate thread so the caller, such as
        // handleTimeout, does not wait on them; clearing urlC makes a second abort skip the
        // disconnect.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(() -> {
            if( mCall != null) {
                mCall.cancel();
            }
            if (urlC != null) {
                urlC.disconnect();
                urlC = null;
            }
        });
        executorService.shutdown();
    }

    /**
     * Wraps an OkHttp response body so that each read reports a running byte count to the
     * listener, while content type and length pass through unchanged.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so every read shares one running
            // counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                boolean firstTime = true;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                      // Reports after every read, with done true at end of stream; e.g. reads of
                      // 2048, 1000 and then -1 report 2048, 3048, and 3048 with done.
                      progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Callback for ProgressResponseBody; contentLength is whatever the wrapped body reports, -1
     * when unknown.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

}
