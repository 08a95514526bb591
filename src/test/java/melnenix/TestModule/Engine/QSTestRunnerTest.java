/*
 * Runs each kind of test action end to end. QSGenericTester.buildTester makes the tester for a
 * QSAction, a QSTestRunner drives it, and a Run delegate receives the runner's calls and feeds a
 * QSTracer the way the app traces a test. Network actions target the local BackendServer, started
 * once for the class. Calls, calls through the dialer and text messages are driven by
 * Robolectric's telecom, telephony and SMS shadows from inside the run loop. After each run, the
 * helper checks that didFinish came exactly once and that the database holds one test whose
 * status, action and traffic match the report, with traces ending on the event LAST. Other tests
 * call a tester's initialize and doTest directly, or make initialization fail, to check that it
 * answers once.
 */
package melnenix.TestModule.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.await;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.holdSim;
import static testsupport.TestApp.idle;
import static testsupport.TestApp.offMainThread;
import static testsupport.TestApp.resetSingletons;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import okhttp3.OkHttpClient;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Engine.Testers.QSGenericTester;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import standin.backend.BackendServer;

/**
 * Each tester, built by QSGenericTester.buildTester, runs through a QSTestRunner against the
 * back-end stand-in (or Robolectric's telephony for calls and messages).
 */
@RunWith(RobolectricTestRunner.class)
public class QSTestRunnerTest {
    /**
     * Bytes the back-end serves per second of media: a 2 s video weighs 2 × 50,000 = 100,000
     * bytes, and the stream assertions below are built on this figure.
     */
    private static final int MEDIA_RATE = 50000;
    private static String files;
    private Application app;
    /**
     * A fresh tracer for each test, with a new cycle opened in setUp and stopped in tearDown.
     */
    private QSTracer tracer;

    @BeforeClass
    public static void startStandIn() throws Exception {
        files = "http://127.0.0.1:" + BackendServer.start() + "/testfiles/";
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        // QOSI.applicationContext is static, so it is pointed at each test's application.
        QOSI.applicationContext = app;
        // SIM and battery state come from the test helpers before init, so the metrics manager
        // starts with them in place.
        holdSim(app);
        holdBattery(app);
        SystemMetricHelper.init(app);
        QSScenario scenario = new QSScenario();
        scenario.setObjectId(7);
        scenario.setType(QSScenarioType.standard);
        // Room rejects queries on the main thread, so the insert and the reads in run go through
        // offMainThread.
        offMainThread(() -> QSDatabaseHelper.getInstance(app).qsScenarioDao().insert(scenario));
        QSServer server = new QSServer();
        server.setObjectId(1);
        // The server's URL is the files base, with object id 1, which the cycle is opened with.
        server.setUrl(new URL(files));
        tracer = new QSTracer(false, false);
        // A new cycle for each test, so the query by cycle id in run finds only the test that this
        // run stored.
        tracer.startNewCycle(scenario, null, server);
    }

    @After
    public void tearDown() {
        tracer.stop();
    }

    /** What the runner told, traced as the app traces a test: a snapshot at the start and at each tick. */
    class Run implements QSITesterDelegate {
        /**
         * Kept so that didFinish can hand the action to finishTracingTest, which stores it with
         * the test.
         */
        final QSAction action;
        final List<QSTestInstantMetrics> updates = new ArrayList<>();
        /**
         * Counts didFinish calls; run asserts exactly one, so a late second call during the settle
         * time fails the test.
         */
        int finishes = 0;
        QSTestStatus status;
        QSTestMetrics metrics;

        Run(QSAction action) {
            this.action = action;
        }

        @Override public void willInitialize(QSTestRunner runner) { tracer.startTracingTest(); }
        @Override public void didFailInitializing(QSTestError error, QSTestRunner runner) { }
        /**
         * The start snapshot, traced with 0 bytes, is the "1" in the trace count that run checks.
         */
        @Override public void willStart(QSTestRunner runner) { tracer.trace(0, null, null); }
        /**
         * Synchronized because the runner can call the delegate from worker threads as well as
         * from the looper; updates and the final fields are written under the same lock.
         */
        @Override public synchronized void didUpdate(QSTestInstantMetrics metrics, QSTestRunner runner) {
            updates.add(metrics);
            // Each tick traces the running byte total, so every update adds one trace.
            tracer.trace(metrics.getDataTransfered(), null, null);
        }
        @Override public void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner) { }
        @Override public void willWait(long duration, QSTestRunner runner) { }
        @Override public synchronized void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner) {
            this.status = status;
            this.metrics = metrics;
            // The tracer stores the test and its traces; both handler outcomes are ignored, and
            // the database checks in run stand in for them.
            tracer.finishTracingTest(status, action, metrics, error, new ICompletionHandler<Unit>() {
                @Override public void onSuccess(Unit data) { }
                @Override public void onError(QSTestError error, String message, Object data) { }
            });
            // counted once the test is stored, which a worker thread's didFinish does in this call
            finishes++;
        }
        /**
         * Events are traced with no byte count, adding traces beyond the start snapshot and the
         * ticks.
         */
        @Override public void didTraceEvent(String eventName) { tracer.trace(0, eventName, null); }
    }

    private Run run(QSActionType type, String resource, long timeout, Object extra) throws Exception {
        // Action id 1, with no wait and a 300 ms settle time after didFinish.
        return run(new QSAction(1, type, resource, timeout, 0, false, extra), () -> { }, 300);
    }

    /** Runs the action's tester until didFinish (doing duringTest at each turn), then settleMs more. */
    private Run run(QSAction action, Runnable duringTest, long settleMs) throws Exception {
        Run run = new Run(action);
        // execute starts the tester; its callbacks come back through the main looper or worker
        // threads, so the loop below must keep idling the looper for the test to progress.
        new QSTestRunner(QSGenericTester.buildTester(action, app, null), run).execute();
        // Deadline of timeout + 30 s; for a 30 s action the loop gives up after 60 s of wall time.
        long end = System.nanoTime() + (action.getTimeout() + 30) * 1_000_000_000L;
        boolean settling = false;
        for (long last = System.nanoTime(), now; (now = System.nanoTime()) < end; last = now) {
            // The looper's clock advances by the real time since the previous turn, so timers
            // scheduled on it fire roughly when they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            duringTest.run();
            // On the first didFinish, the deadline is cut to settleMs from now; the remaining
            // turns give any duplicate didFinish time to show up.
            if (run.finishes > 0 && !settling) {
                settling = true;
                end = now + settleMs * 1_000_000L;
            }
            Thread.sleep(5);
        }
        // Only one didFinish may arrive; more would mean the test ended twice.
        assertEquals("didFinish calls", 1, run.finishes);
        // the tracer stored the test, ending with its last trace
        List<QSTest> tests = offMainThread(() -> QSDatabaseHelper.getInstance(app).qsTestDao().getAllTestsFromIdCycle(tracer.getCurrentCycle().getId()));
        assertEquals(1, tests.size());
        assertEquals(run.status, tests.get(0).getStatus());
        assertEquals(action.getType(), tests.get(0).getAction());
        // The stored traffic has to equal the bytes in the metrics handed to didFinish.
        assertEquals(run.metrics.getDataTransfered(), (long) tests.get(0).getTestTraffic());
        List<QSTrace> traces = offMainThread(() -> QSDatabaseHelper.getInstance(app).qsTraceDao().getAllTracesFromIdTest(tests.get(0).getId()));
        // At least the start snapshot plus one trace per update; traced events can only add more.
        assertTrue(traces.size() >= 1 + run.updates.size());
        // finishTracingTest closes the test with a trace whose event is LAST.
        assertEquals("LAST", traces.get(traces.size() - 1).getEventName());
        return run;
    }

    @Test
    public void downloadCountsTheFileOnEachConnection() throws Exception {
        Run run = run(QSActionType.download, files + "download/1MB.bin", 30, new QSExtraConfigurationDownload("1MB", ".bin"));
        assertEquals(QSTestStatus.ok, run.status);
        // Four copies of the 1 MiB file: 4 × 1,048,576 = 4,194,304 bytes.
        assertEquals(4 * 1048576L, run.metrics.getDataTransfered());
        QSTestInstantMetrics last = run.updates.get(run.updates.size() - 1);
        // The realtime bitrate of the last update has to be its bytes per second; for example,
        // 4,194,304 bytes over 2,000 ms gives 2,097,152, checked to a relative tolerance of 1e-4.
        double bitrate = last.getDataTransfered() / (last.getElapsedTime() / 1000.0);
        assertEquals(bitrate, last.getRealtimeBitrate().getValue(), bitrate * 1e-4);
    }

    @Test
    public void unreachableTargetEndsOnceWithAnError() throws Exception {
        // past the timeout too, which must not end the test again
        Run run = run(new QSAction(1, QSActionType.download, "http://127.0.0.1:9/1MB.bin", 1, 0, false,
                new QSExtraConfigurationDownload("1MB", ".bin")), () -> { }, 1500);
        // A connection refused on the loopback may be reported as either failed or offline, so
        // both are accepted; the 1,500 ms settle time runs past the 1 s timeout.
        assertTrue(String.valueOf(run.status), run.status == QSTestStatus.failed || run.status == QSTestStatus.offline);
        // Nothing was received, so the reported traffic is 0.
        assertEquals(0, run.metrics.getDataTransfered());
    }

    @Test
    public void uploadGeneratedSendsTheGeneratedBytes() throws Exception {
        // A generated body of 300,000 bytes is counted exactly, with no framing added.
        Run run = run(QSActionType.uploadGenerated, files + "upload", 30, new QSExtraConfigurationUploadGenerated("STREAM", 300000, ".bin"));
        assertEquals(QSTestStatus.ok, run.status);
        assertEquals(300000, run.metrics.getDataTransfered());
    }

    @Test
    public void uploadEmbeddedDownloadsTheFileThenSendsIt() throws Exception {
        // The tester first fetches 200KB.bin from the back-end, then uploads it to the upload
        // endpoint.
        Run run = run(QSActionType.uploadEmbedded, files + "upload", 30,
                new QSExtraConfigurationUploadEmbedded("FILE", "200KB", ".bin", files + "download/200KB.bin"));
        assertEquals(QSTestStatus.ok, run.status);
        // the multipart body: the file and its part's headers
        assertTrue(String.valueOf(run.metrics.getDataTransfered()), run.metrics.getDataTransfered() > 204800 && run.metrics.getDataTransfered() < 205800);
    }

    @Test
    public void latencyIsTheShortestRoundTrip() throws Exception {
        Run run = run(QSActionType.latency, files + "latency", 30, null);
        // Elapsed time here is the shortest single round trip, so it stays below 300 ms although
        // the test itself runs longer.
        assertEquals(QSTestStatus.ok, run.status);
        // one round trip, not the whole test (5 requests 100 ms apart)
        assertTrue(String.valueOf(run.metrics.getElapsedTime()), run.metrics.getElapsedTime() >= 0 && run.metrics.getElapsedTime() < 300);
    }

    @Test
    public void pingReportsTheAverageRoundTrip() throws Exception {
        // Three pings to the loopback address, with a 10 s timeout.
        Run run = run(QSActionType.ping, "http://127.0.0.1/", 10, new QSExtraConfigurationPing(3));
        assertEquals(QSTestStatus.ok, run.status);
        // The comment has the shape [[m:…|a:…|M:…|s:…|l:0|ps:64]]: four decimal fields, then l
        // fixed at 0 and ps fixed at 64.
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().matches("\\[\\[m:[0-9.]+\\|a:[0-9.]+\\|M:[0-9.]+\\|s:[0-9.]+\\|l:0\\|ps:64]]"));
        // Pulls the number after "a:" out of the comment.
        float average = Float.parseFloat(run.metrics.getTestComment().replaceAll(".*\\|a:([0-9.]+)\\|.*", "$1"));
        // The elapsed time is that number truncated to a long; for example, 0.42 gives 0.
        assertEquals((long) average, run.metrics.getElapsedTime());
    }

    @Test
    public void requestReadsTheWholeResource() throws Exception {
        Run run = run(QSActionType.request, files + "request/100KB.bin", 30, new QSExtraConfigurationRequest("100KB", ".bin"));
        assertEquals(QSTestStatus.ok, run.status);
        // 100KB.bin is 100 × 1,024 = 102,400 bytes, read in full.
        assertEquals(102400, run.metrics.getDataTransfered());
    }

    @Test
    public void webLoadsThePageAndItsResources() throws Exception {
        Run run = run(QSActionType.web, files + "web/index.html", 30, null);
        assertEquals(QSTestStatus.ok, run.status);
        // The comment counts loaded over found resources; all four of the page's resources have to
        // load.
        assertEquals("4/4 resources", run.metrics.getTestComment());
        // The four resources weigh (20 + 30 + 100 + 50) × 1,024 = 204,800 bytes; what is left is
        // the page itself, between 200 and 1,000 bytes.
        long page = run.metrics.getDataTransfered() - (20 + 30 + 100 + 50) * 1024;
        assertTrue(String.valueOf(page), page > 200 && page < 1000);
    }

    @Test
    public void waitLastsItsTimeout() throws Exception {
        // A wait has no resource; only its timeout of 1 s matters.
        Run run = run(QSActionType.wait, "", 1, null);
        assertEquals(QSTestStatus.ok, run.status);
        // The wait lasts its 1 s timeout, plus under 500 ms of overhead.
        assertTrue(String.valueOf(run.metrics.getElapsedTime()), run.metrics.getElapsedTime() >= 1000 && run.metrics.getElapsedTime() < 1500);
    }

    @Test
    public void streamPlaysWithoutLagWhenItComesFast() throws Exception {
        Run run = run(QSActionType.stream, files + "video/2s.mp4", 30, null);
        assertEquals(QSTestStatus.ok, run.status);
        // A 2 s video served at full rate: 2 × 50,000 = 100,000 bytes, with no lag.
        assertEquals(2 * MEDIA_RATE, run.metrics.getDataTransfered());
        assertEquals(0, run.metrics.getLagCount());
        assertNotNull(run.metrics.getLaunchDate());
    }

    @Test
    public void streamServedSlowerThanItPlaysLags() throws Exception {
        // 2 s of media at 40 % of its rate (in 0.25 s chunks): playback starts with 1 s held (at
        // 2.25-2.5 s), catches up with the download 1.67 s later, and waits 0.83 s for its end
        Run run = run(QSActionType.stream, files + "video/2s.mp4?rate=40", 30, null);
        assertEquals(QSTestStatus.ok, run.status);
        assertEquals(1, run.metrics.getLagCount());
        // The 0.83 s wait from the comment is 833 ms, allowed ±300 ms; the start within 2.25–2.5 s
        // is taken at its middle, 2,375 ms, allowed ±400 ms.
        assertEquals(833, run.metrics.getLagDuration(), 300);
        assertEquals(2375, run.metrics.getInitialisationDelay(), 400);
    }

    @Test
    public void youtubeFindsTheStreamOnTheVideoSite() throws Exception {
        // The video page on the back-end leads to the same 2 s stream, so the traffic matches the
        // direct stream's 100,000 bytes.
        Run run = run(QSActionType.youtube, files + "watch?v=2s", 30, new QSExtraConfigurationYoutube("18"));
        assertEquals(QSTestStatus.ok, run.status);
        assertEquals(2 * MEDIA_RATE, run.metrics.getDataTransfered());
    }

    @Test
    public void hlsPlaysEverySegment() throws Exception {
        Run run = run(QSActionType.streaming, files + "hls/3s.m3u8", 30, null);
        assertEquals(QSTestStatus.ok, run.status);
        // Three segments weigh 3 × 50,000 = 150,000 bytes; the rest, between 100 and 300 bytes, is
        // the playlist.
        long playlist = run.metrics.getDataTransfered() - 3 * MEDIA_RATE;
        assertTrue(String.valueOf(playlist), playlist > 100 && playlist < 300);
        assertEquals(0, run.metrics.getLagCount());
    }

    @Test
    public void tvLiveFollowsTheLivePlaylistUntilTheTimeout() throws Exception {
        // A 3 s timeout, which ends the live playlist as a success.
        Run run = run(QSActionType.tvLive, files + "live/tv.m3u8", 3, null);
        assertEquals(QSTestStatus.ok, run.status);
        // At least 5 × 50,000 = 250,000 bytes of segments within those 3 s.
        assertTrue(String.valueOf(run.metrics.getDataTransfered()), run.metrics.getDataTransfered() >= 5 * MEDIA_RATE);
        assertEquals(0, run.metrics.getLagCount());
    }

    @Test
    public void audioLiveListensUntilTheTimeout() throws Exception {
        Run run = run(QSActionType.audioLive, files + "live/audio.mp3", 2, null);
        assertEquals(QSTestStatus.ok, run.status);
        // a second at once, then two in real time, at 128 kbit/s
        assertEquals(3 * 16000, run.metrics.getDataTransfered(), 6000);
        assertEquals(0, run.metrics.getLagCount());
    }

    @Test
    public void callHeldUntilTheTimeoutIsOk() throws Exception {
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        long[] placed = {0};
        // Standard mode places the call through TelecomManager; duringTest runs on every loop turn
        // and acts once the call appears.
        Run run = run(new QSAction(1, QSActionType.call, "0123456789", 1, 0, false, new QSExtraConfigurationCall(QSCallTestMode.standard)), () -> {
            // One-element arrays let the lambda keep state across turns.
            if (placed[0] == 0 && !shadowOf(telecom).getAllOutgoingCalls().isEmpty()) {
                placed[0] = System.nanoTime();
                assertEquals("tel:0123456789", shadowOf(telecom).getLastOutgoingCall().address.toString());
                // Once the call is placed, the line goes off-hook and stays so through the 1 s
                // timeout, which makes the result ok.
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0123456789");
            }
        }, 300);
        assertEquals(QSTestStatus.ok, run.status);
        assertNotNull(run.metrics.getLaunchDuration());
    }

    @Test
    public void callThroughTheDialerEndedEarlyIsDropped() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        int[] state = {0};
        Run run = run(new QSAction(1, QSActionType.call, "0123456789", 5, 0, false, new QSExtraConfigurationCall(QSCallTestMode.dialer)), () -> {
            // getNextStartedActivity consumes the intent, so it is looked for only until the
            // dialer call has been seen.
            Intent dialed = state[0] == 0 ? shadowOf(app).getNextStartedActivity() : null;
            if (dialed != null) {
                assertEquals(Intent.ACTION_CALL, dialed.getAction());
                assertEquals("tel:0123456789", dialed.getData().toString());
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0123456789");
                state[0] = 1;
            } else if (state[0] == 1) {
                // On the next turn the line goes idle, long before the 5 s timeout, so the call
                // counts as dropped.
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "0123456789");
                state[0] = 2;
            }
        }, 300);
        assertEquals(QSTestStatus.dropped, run.status);
        // Ended early, so the elapsed time is under the 5,000 ms timeout.
        assertTrue(run.metrics.getElapsedTime() < 5000);
    }

    @Test
    public void smsIsOkOnceTheRadioSentIt() throws Exception {
        // The shadow of the default SmsManager records the sent message and its sent intent.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        boolean[] sent = {false};
        Run run = run(new QSAction(1, QSActionType.sms, "0123456789", 10, 0, false, null), () -> {
            if (!sent[0] && sms.getLastSentTextMessageParams() != null) {
                sent[0] = true;
                assertEquals("0123456789", sms.getLastSentTextMessageParams().getDestinationAddress());
                try {
                    // Firing the sent intent with RESULT_OK is the radio's report that the message
                    // left, which makes the result ok.
                    sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 300);
        assertEquals(QSTestStatus.ok, run.status);
    }

    @Test
    public void postIsAcceptedByThePostService() throws Exception {
        Run run = run(QSActionType.twitterPost, files + "post", 30, null);
        assertEquals(QSTestStatus.ok, run.status);
        // The body sent to the post endpoint has to be longer than "status=", that is more than 7
        // bytes.
        assertTrue(run.metrics.getDataTransfered() > "status=".length());
    }

    @Test
    public void runsWithoutTheMetricsManager() throws Exception {
        // the runner is built before the metrics are started, so it finds no manager
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "context", null);
        Run run = run(QSActionType.wait, "", 1, null);
        assertEquals(QSTestStatus.ok, run.status);
        // With no manager, the device traffic stays 0 while the wait still succeeds.
        assertEquals(0, run.metrics.getDeviceDataTransfered());
    }

    /** What a tester answers its handler, as the runner's handler would get it. */
    static class Answers implements ICompletionHandler<Object> {
        /**
         * A CopyOnWriteArrayList because the tester may answer from a worker thread while the test
         * thread reads the list.
         */
        final List<String> got = new CopyOnWriteArrayList<>();
        @Override public void onSuccess(Object data) { got.add("success"); }
        @Override public void onError(QSTestError error, String message, Object data) { got.add(String.valueOf(error)); }
    }

    @Test
    public void latencyThatCannotConnectAnswersOnce() throws Exception {
        // A loopback port the test expects to refuse the connection.
        QSGenericTester tester = QSGenericTester.buildTester(new QSAction(1, QSActionType.latency, "http://127.0.0.1:9/latency", 30, 0, false, null), app, null);
        // initialize answers a separate Answers, so the list checked below holds only what doTest
        // answers.
        tester.initialize(new Answers());
        Answers answers = new Answers();
        tester.doTest(answers);
        // Waits for the first answer, then 500 ms and an idle more, so a second answer would be
        // caught.
        await(() -> !answers.got.isEmpty());
        Thread.sleep(500);
        idle();
        assertEquals(List.of("failedDuringTest"), answers.got);
    }

    /** Runs a test that ends at initialization, so traces nothing, until didFinish, then 3 s more on the looper's clock. */
    private Run runFailingToInitialize(QSActionType type, String resource, Object extra) throws Exception {
        // A timeout of 1 s, with an action built like the one in run.
        Run run = new Run(new QSAction(1, type, resource, 1, 0, false, extra));
        new QSTestRunner(QSGenericTester.buildTester(run.action, app, null), run).execute();
        // Up to 200 turns of 100 ms, so at most 20 s, each advancing the looper by the same 100
        // ms.
        for (int i = 0; i < 200 && run.finishes == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // 3 s more on the looper's clock lets any late timer deliver a second didFinish before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("didFinish calls", 1, run.finishes);
        return run;
    }

    @Test
    public void requestThatCannotBeOpenedEndsOnceAtInitialization() throws Exception {
        // a scheme that the request takes and the connection does not
        Run run = runFailingToInitialize(QSActionType.request, "ws://127.0.0.1:9/100KB.bin", new QSExtraConfigurationRequest("100KB", ".bin"));
        // As for the unreachable download, failed and offline are both accepted.
        assertTrue(String.valueOf(run.status), run.status == QSTestStatus.failed || run.status == QSTestStatus.offline);
    }

    @Test
    public void uploadUsesTheClientItConfigures() throws Exception {
        QSGenericTester tester = QSGenericTester.buildTester(new QSAction(1, QSActionType.uploadGenerated, files + "upload", 30, 0, false,
                new QSExtraConfigurationUploadGenerated("STREAM", 1000, ".bin")), app, null);
        // initialize configures the tester's OkHttpClient, held in the private field "client",
        // which is read by reflection.
        tester.initialize(new Answers());
        OkHttpClient client = ReflectionHelpers.getField(tester, "client");
        // A read timeout of 40,000 ms, and no retry after a connection failure.
        assertEquals(40_000, client.readTimeoutMillis());
        assertFalse(client.retryOnConnectionFailure());
    }

    @Test
    public void uploadEmbeddedWhoseFileCannotBeDownloadedFails() throws Exception {
        // The embedded file's URL points at a refused port, so the upload cannot start.
        Run run = runFailingToInitialize(QSActionType.uploadEmbedded, files + "upload",
                new QSExtraConfigurationUploadEmbedded("FILE", "absent", ".bin", "http://127.0.0.1:9/absent.bin"));
        assertEquals(QSTestStatus.failed, run.status);
    }

    @Test
    public void uploadEmbeddedWhoseDownloadIsCutFailsAndKeepsNoPart() throws Exception {
        // Port 0 takes any free port on the loopback address, with a backlog of 1, since only one
        // connection is expected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    for (String line; (line = request.readLine()) != null && !line.isEmpty(); ) { }
                    // The response promises 1,000 bytes but sends 10, then the socket closes,
                    // cutting the body short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }).start();
            Run run = runFailingToInitialize(QSActionType.uploadEmbedded, files + "upload",
                    new QSExtraConfigurationUploadEmbedded("FILE", "cut", ".bin", "http://127.0.0.1:" + server.getLocalPort() + "/cut.bin"));
            assertEquals(QSTestStatus.failed, run.status);
            // The partly downloaded file must not be left in the app's files directory.
            assertFalse(new File(app.getFilesDir(), "cut.bin").exists());
        }
    }
}
