package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Plays a progressive video stream (MP4) as a player would, without showing it: as the media
 * arrives, the seconds of it received are worked out from the file's duration (its mvhd box) and
 * length. Playback starts once START_BUFFER seconds are held (the launch); when playback reaches the
 * end of what has come, it stalls (a lag) until START_BUFFER seconds more are held. The test is ok
 * when the whole stream came, dropped when it broke off, failed when it could not be read.
 */
public class QSStreamTester extends QSGenericTester implements QSLaggable {
    static final double START_BUFFER = 1.0;
    /** How much of the stream's start is searched for the media header. */
    private static final int HEADER_LIMIT = 65536;

    protected final Context context;
    protected OkHttpClient client;
    protected String streamUrl;
    protected volatile boolean stopped = false;
    private volatile Call mCall;
    private long received = 0;

    /** Seconds of media received. */
    private double buffered = 0;
    /** System.nanoTime() when playback started, 0 before. */
    private long playStart = 0;
    /** When the current stall began, 0 while playing; and the media position it stopped at. */
    private long stallStart = 0;
    private double stallPosition = 0;
    private int lagCount = 0;
    private long lagDuration = 0;

    private double duration = -1;
    private long contentLength = -1;

    public QSStreamTester(QSAction action, Context context) {
        super(action);
        this.context = context;
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        setProgress(0);
        client = QOSI.getSharedHttpClient();
        streamUrl = getAction().getResource();
        if (HttpUrl.parse(streamUrl) == null) {
            icompletionHandler.onError(QSTestError.initialisationFailed, "invalid url: " + streamUrl, null);
            return;
        }
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler icompletionHandler) {
        new Thread(() -> play(icompletionHandler), getClass().getSimpleName()).start();
    }

    /** Reads the stream to its end, then reports. */
    protected void play(ICompletionHandler icompletionHandler) {
        String failure = null;
        try (Response response = open(streamUrl); ResponseBody body = response.body()) {
            contentLength = body.contentLength();
            InputStream in = body.byteStream();
            byte[] head = new byte[HEADER_LIMIT];
            int headLength = 0;
            boolean headerRead = false;
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) != -1; ) {
                count(n);
                if (contentLength > 0) {
                    setProgress(received * 100f / contentLength);
                }
                if (!headerRead) {
                    int k = Math.min(n, head.length - headLength);
                    System.arraycopy(buffer, 0, head, headLength, k);
                    headLength += k;
                    headerRead = readHeader(head, headLength);
                    if (!headerRead && headLength == head.length) {
                        throw new IOException("media not readable");
                    }
                }
                if (headerRead) {
                    mediaReceived(mediaSeconds(received));
                }
            }
            if (!headerRead) {
                throw new IOException("media not readable");
            }
            if (live()) {
                failure = "the live stream ended";
            }
        } catch (IOException e) {
            failure = String.valueOf(e.getMessage());
        }
        ended(icompletionHandler, failure);
    }

    protected Response open(String url) throws IOException {
        mCall = client.newCall(new Request.Builder().url(url).build());
        Response response = mCall.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("response code " + response.code() + " for " + url);
        }
        return response;
    }

    protected void count(int bytes) {
        received += bytes;
        setDataTransfered(received);
    }

    /** Finds the duration in an MP4 header (mvhd box: version 0 or 1). */
    protected boolean readHeader(byte[] head, int length) {
        for (int i = 0; i + 36 <= length; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                boolean v1 = head[i + 4] == 1;
                long timescale = number(head, i + (v1 ? 24 : 16), 4);
                long units = v1 ? number(head, i + 28, 8) : number(head, i + 20, 4);
                duration = timescale > 0 ? (double) units / timescale : -1;
                return duration > 0 && contentLength > 0;
            }
        }
        return false;
    }

    private static long number(byte[] bytes, int from, int length) {
        long value = 0;
        for (int i = from; i < from + length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Seconds of media in the first bytes of the stream. */
    protected double mediaSeconds(long bytes) {
        return duration * bytes / contentLength;
    }

    /** A live stream has no end: it is played until the timeout, which ends it ok. */
    protected boolean live() {
        return false;
    }

    /** The player holds seconds of media now. */
    protected synchronized void mediaReceived(double seconds) {
        long now = System.nanoTime();
        if (playStart == 0) {
            buffered = seconds;
            if (buffered >= START_BUFFER) {
                start(now);
            }
            return;
        }
        if (stallStart == 0 && (now - playStart - lagDuration) / 1e9 > buffered) {
            // playback reached the end of what had come, and has waited since
            stallStart = playStart + lagDuration + (long) (buffered * 1e9);
            stallPosition = buffered;
            lagCount++;
        }
        buffered = seconds;
        if (stallStart != 0 && buffered - stallPosition >= START_BUFFER) {
            resume(now);
        }
    }

    private void start(long now) {
        playStart = now;
        nanoLaunchTime = now;
        launchDate = new Date();
    }

    private void resume(long now) {
        lagDuration += now - stallStart;
        stallStart = 0;
    }

    /** Playback stops now: a stall under way ends; a whole media shorter than START_BUFFER starts. */
    private synchronized void stopPlayback(boolean whole) {
        long now = System.nanoTime();
        if (playStart == 0) {
            if (whole && buffered > 0) {
                start(now);
            }
            return;
        }
        mediaReceived(buffered);
        if (stallStart != 0) {
            resume(now);
        }
    }

    protected void ended(ICompletionHandler icompletionHandler, String failure) {
        if (stopped) {
            return;
        }
        if (failure == null) {
            stopPlayback(true);
        }
        HashMap map = launchMap();
        map.put("time", System.currentTimeMillis());
        map.put("nanoEndTime", System.nanoTime());
        map.put("calculationType", QSTimeCalculation.defaultTime);
        if (failure == null) {
            map.put("status", QSTestStatus.ok);
            icompletionHandler.onSuccess(map);
        } else {
            map.put("status", launchDate != null ? QSTestStatus.dropped : QSTestStatus.failed);
            icompletionHandler.onError(QSTestError.failedDuringTest, failure, map);
        }
    }

    @Override
    public synchronized int getLagCount() {
        return lagCount;
    }

    @Override
    public synchronized long getLagDuration() {
        return lagDuration;
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        abort();
        stopPlayback(false);
        HashMap map = launchMap();
        map.put("status", live() ? QSTestStatus.ok : timeoutStatus());
        return map;
    }

    @Override
    public void abort() {
        stopped = true;
        if (mCall != null) mCall.cancel();
    }
}
