/*
 * Sends a single form POST with a "status" field to the URL in the action's resource, and reports
 * ok when the HTTP response is a success. The request and its encoded length are prepared once in
 * initialize. doTest records the launch and enqueues the call. The callback reports ok or an
 * error, unless the call was cancelled or the timeout was reached first, in which case
 * handleTimeout supplies the result.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Posts a short status, as a form field "status", to the post service the action's resource names.
 * The test is ok when the service accepted it; the bytes are the post's.
 */
public class QSTwitterTester extends QSGenericTester {
    private OkHttpClient client;
    private Request request;
    /**
     * The encoded size of the form body, reported as the bytes transferred only when the post
     * succeeded.
     */
    private long length;
    private Call mCall;
    /**
     * Set before abort cancels the call, so the failure that the cancel raises is not reported as
     * well.
     */
    private volatile boolean timeoutWasReached = false;

    public QSTwitterTester(QSAction action, Context context) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        HttpUrl url = HttpUrl.parse(getAction().getResource());
        if (url == null) {
            icompletionHandler.onError(QSTestError.initialisationFailed, "invalid url: " + getAction().getResource(), null);
            return;
        }
        // Built once here, so the date in the text is fixed at initialize and not at doTest.
        // FormBody URL-encodes the field.
        RequestBody body = new FormBody.Builder().add("status", "Network test post, " + new Date()).build();
        try {
            // FormBody computes its encoded size; the IOException only comes from the RequestBody
            // signature, and 0 stands in if it is thrown.
            length = body.contentLength();
        } catch (IOException e) {
            length = 0;
        }
        request = new Request.Builder().url(url).post(body).build();
        client = QOSI.getSharedHttpClient();
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler icompletionHandler) {
        // The launch is taken just before the call is enqueued, so the elapsed time covers the
        // whole request and response.
        nanoLaunchTime = System.nanoTime();
        launchDate = new Date();
        mCall = client.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call, from abort or the timeout, reports nothing, so the handler is
                // not called a second time.
                if (!call.isCanceled() && !timeoutWasReached) {
                    icompletionHandler.onError(QSTestError.failedDuringTest, "error :" + e.getMessage(), result(QSTestStatus.failed));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read, so the response is closed first; the status code is still
                // available after close.
                response.close();
                if (response.isSuccessful()) {
                    setDataTransfered(length);
                    setProgress(100);
                    icompletionHandler.onSuccess(result(QSTestStatus.ok));
                } else {
                    // The error type is derived from the HTTP status code, and the status code is
                    // also kept in the message.
                    icompletionHandler.onError(QSTestError.fromErrorCode(response.code()), "response code " + response.code(), result(QSTestStatus.failed));
                }
            }
        });
    }

    /**
     * Both launch values are set in doTest before the call is enqueued, so they are present
     * whenever a callback builds this map.
     */
    private HashMap result(QSTestStatus status) {
        HashMap map = new HashMap(6);
        map.put("time", System.currentTimeMillis());
        map.put("nanoEndTime", System.nanoTime());
        map.put("nanoLaunchTime", nanoLaunchTime);
        map.put("launchDate", launchDate);
        map.put("calculationType", QSTimeCalculation.defaultTime);
        map.put("status", status);
        return map;
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;
        abort();
        HashMap map = launchMap();
        map.put("status", timeoutStatus());
        return map;
    }

    @Override
    public void abort() {
        // mCall is null before doTest; once set, cancel stops a request that is waiting or in
        // flight.
        if (mCall != null) mCall.cancel();
    }
}
