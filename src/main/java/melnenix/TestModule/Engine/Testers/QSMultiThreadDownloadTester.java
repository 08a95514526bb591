/*
 * Measures download throughput by fetching the action's file NUMBER_OF_CONNECTIONS times at once
 * on the shared HTTP client, with each call running asynchronously. Every chunk read on any
 * connection goes into one atomic byte total, which drives the transferred bytes and the progress.
 * The running counter starts at the connection count, and each callback counts it down. Only the
 * callback that brings it to zero builds the result map, and it does so only if handleTimeout has
 * not already set timeoutWasReached. The launch time is taken from the first byte of whichever
 * connection delivers first.
 */
package melnenix.TestModule.Engine.Testers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Measures download throughput: the action's file is downloaded whole over NUMBER_OF_CONNECTIONS
 * connections at once, and the bytes of all of them are counted. The test is ok when every
 * connection got the whole file, dropped when some bytes came but not all, failed when none came.
 */
public class QSMultiThreadDownloadTester extends QSGenericTester {
    static final String TAG = "QSMultiThreadDownload";
    /**
     * Each connection downloads the whole file, so the expected total is this many times the
     * file's length.
     */
    static final int NUMBER_OF_CONNECTIONS = 4;

    private OkHttpClient client;
    private Request request;
    /**
     * Guarded by its own monitor, because abort may walk the list on another thread while doTest
     * is still adding calls.
     */
    private final List<Call> calls = new ArrayList<>();
    /**
     * The sum over all connections; callbacks run on OkHttp's threads, so the additions must be
     * atomic.
     */
    private final AtomicLong received = new AtomicLong();
    /**
     * The number of connections not yet ended; the callback that takes it to zero reports the
     * result.
     */
    private final AtomicInteger running = new AtomicInteger();
    /** Bytes all connections must get: NUMBER_OF_CONNECTIONS times the file's length, -1 if unknown. */
    private volatile long expected = 0;
    /**
     * Set by any failed connection or by any body that ended short of its declared length.
     */
    private volatile boolean incomplete = false;
    /**
     * If several connections fail, the last one to write here decides the message reported.
     */
    private volatile String error = null;
    /**
     * Set by handleTimeout before it cancels the calls, so the callbacks of the cancelled calls
     * report nothing.
     */
    private volatile boolean timeoutWasReached = false;

    public QSMultiThreadDownloadTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler initializationHandler) {
        setProgress(0);
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL, which this
            // turns into an initialisation error.
            request = new Request.Builder().url(getAction().getResource()).build();
        } catch (IllegalArgumentException e) {
            initializationHandler.onError(QSTestError.initialisationFailed, "invalid url: " + getAction().getResource(), null);
            return;
        }
        client = QOSI.getSharedHttpClient();
        initializationHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler testCompletionHandler) {
        // Set before any call is enqueued, so a connection that ends early cannot bring the count
        // to zero while others are still being started.
        running.set(NUMBER_OF_CONNECTIONS);
        for (int i = 0; i < NUMBER_OF_CONNECTIONS; i++) {
            Call call = client.newCall(request);
            synchronized (calls) {
                calls.add(call);
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // String.valueOf keeps a null exception message from passing as "no failure",
                    // because connectionEnded treats only null as success.
                    connectionEnded(testCompletionHandler, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String failure = null;
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            failure = "response code " + response.code();
                        } else {
                            read(body);
                        }
                    } catch (IOException e) {
                        failure = String.valueOf(e.getMessage());
                    }
                    // Here failure is null only when the response code was a success and the body
                    // was read to its end without an exception.
                    connectionEnded(testCompletionHandler, failure);
                }
            });
        }
    }

    private void read(ResponseBody body) throws IOException {
        long length = body.contentLength();
        // The expected total stays -1 once any response has an unknown length. For example, a
        // length of 1,000,000 gives 4,000,000.
        expected = length < 0 || expected < 0 ? -1 : NUMBER_OF_CONNECTIONS * length;
        InputStream in = body.byteStream();
        byte[] buffer = new byte[16384];
        long mine = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            // Runs on every chunk, but only the first call across all connections records the
            // launch.
            launched();
            mine += n;
            long total = received.addAndGet(n);
            setDataTransfered(total);
            if (expected > 0) {
                // For example, 1,000,000 bytes received of an expected 4,000,000 gives 25. The min
                // caps the result at 100.
                setProgress(Math.min(100f, total * 100f / expected));
            }
        }
        // A body that ended before its declared length without an exception is still counted as
        // incomplete. With an unknown length, this check cannot be made.
        if (length >= 0 && mine < length) {
            incomplete = true;
        }
    }

    /** The first bytes of the first connection launch the test. */
    private synchronized void launched() {
        // Synchronized so that two connections delivering their first bytes together cannot both
        // set the launch.
        if (launchDate == null) {
            nanoLaunchTime = System.nanoTime();
            launchDate = new Date();
        }
    }

    /** When the last connection ends, the result goes to the handler, unless the timeout came first. */
    private void connectionEnded(ICompletionHandler testCompletionHandler, String failure) {
        if (failure != null) {
            error = failure;
            incomplete = true;
        }
        // decrementAndGet gives each callback a distinct value, so exactly one of them sees zero.
        if (running.decrementAndGet() > 0 || timeoutWasReached) {
            return;
        }
        setDataTransfered(received.get());
        HashMap map = new HashMap(6);
        map.put("time", System.currentTimeMillis());
        map.put("nanoEndTime", System.nanoTime());
        map.put("calculationType", QSTimeCalculation.defaultTime);
        // Both launch values stay unset when no byte arrived, and then they are left out of the
        // map.
        if (nanoLaunchTime > 0L) {
            map.put("nanoLaunchTime", nanoLaunchTime);
        }
        if (launchDate != null) {
            map.put("launchDate", launchDate);
        }
        if (!incomplete) {
            map.put("status", QSTestStatus.ok);
            testCompletionHandler.onSuccess(map);
        } else {
            Log.d(TAG, "download incomplete: " + error);
            // Some bytes means the transfer broke off (dropped); no bytes at all means it never
            // started (failed).
            map.put("status", getDataTransfered() > 0 ? QSTestStatus.dropped : QSTestStatus.failed);
            testCompletionHandler.onError(QSTestError.failedDuringTest, "error :" + error, map);
        }
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;
        // The flag is already set, so each cancelled call's failure callback stops in
        // connectionEnded.
        abort();
        HashMap map = new HashMap(3);
        if (nanoLaunchTime > 0L) {
            map.put("nanoLaunchTime", nanoLaunchTime);
        }
        if (launchDate != null) {
            map.put("launchDate", launchDate);
        }
        map.put("status", timeoutStatus());
        return map;
    }

    @Override
    public void abort() {
        // Cancels every call made so far; calls that have already finished are unaffected by the
        // cancel.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
