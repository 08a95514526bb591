/*
 * Runs a phone-call test through the QSGenericTester lifecycle. initialize starts listening to
 * call states, and doTest records the placing time and places the call. callStateChanged turns the
 * first off-hook into the launch time and a later idle into a dropped error. handleTimeout and
 * doAfterTest close the test, and stop, used by doAfterTest, abort and a failed placing, stops
 * listening and hangs up. The ended flag, shared by these synchronized methods, keeps the end of a
 * call from being reported twice.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.HashMap;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Calls the number in the action's resource and holds the call until the action's timeout. The
 * phone going off hook launches the call: callLaunchDuration is the time from placing it. The test
 * is ok when the call lasted to the timeout, dropped when it ended before, timeout when it never
 * started. The call is hung up after the test.
 */
public class QSCallTester extends QSGenericTester {
    protected Context context;
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    private ICompletionHandler testCompletionHandler;
    /**
     * Stays 0 until doTest, so off-hook states heard before the call is placed are ignored.
     */
    private long nanoPlaced = 0;
    private boolean offHook = false;
    private boolean ended = false;
    /**
     * In milliseconds; stays null when the phone never went off hook.
     */
    private Long callLaunchDuration = null;

    public QSCallTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        context = QOSI.getApplicationContext();
        String number = getAction().getResource();
        // The check comes before any listener is registered, so a failed initialize leaves nothing
        // to undo.
        if (context == null || number == null || number.isEmpty()) {
            icompletionHandler.onError(QSTestError.initialisationFailed, "no number to call", null);
            return;
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                callStateChanged(state);
            }
        };
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler icompletionHandler) {
        testCompletionHandler = icompletionHandler;
        // Taken before placing, so the launch duration includes the time spent placing the call.
        nanoPlaced = System.nanoTime();
        try {
            placeCall(Uri.fromParts("tel", getAction().getResource(), null));
        } catch (RuntimeException e) {
            stop();
            icompletionHandler.onError(QSTestError.unauthorized, "the call could not be placed: " + e, null);
        }
    }

    /** Places the call through the telecom service. */
    protected void placeCall(Uri number) {
        // From Android M the telecom service places the call; older versions go through the dialer
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).placeCall(number, new Bundle());
        } else {
            QSCallTesterWithDialer.dial(context, number);
        }
    }

    private synchronized void callStateChanged(int state) {
        // Only the first off-hook after placing counts: placed at 1 000 000 000 ns and off hook at
        // 3 500 000 000 ns gives callLaunchDuration 2500 ms.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && nanoPlaced > 0 && !offHook) {
            offHook = true;
            nanoLaunchTime = System.nanoTime();
            launchDate = new Date();
            callLaunchDuration = (nanoLaunchTime - nanoPlaced) / 1000000;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && offHook && !ended) {
            ended = true;
            HashMap map = launchMap();
            map.put("time", System.currentTimeMillis());
            map.put("nanoEndTime", System.nanoTime());
            map.put("calculationType", QSTimeCalculation.defaultTime);
            map.put("status", QSTestStatus.dropped);
            testCompletionHandler.onError(QSTestError.failedDuringTest, "the call ended before the end of the test", map);
        }
    }

    /** Hangs up and answers the status, the metrics and the call's launch duration. */
    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        stop();
        HashMap map = new HashMap(3);
        map.put("status", testStatus);
        map.put("metrics", testMetrics);
        if (callLaunchDuration != null) {
            map.put("callLaunchDuration", callLaunchDuration);
        }
        icompletionHandler.onSuccess(map);
    }

    @Override
    public synchronized HashMap handleTimeout() {
        // Synchronized with callStateChanged, so a timeout and a hang-up cannot both end the test.
        ended = true;
        HashMap map = launchMap();
        // The call counts as ok only if it went off hook; otherwise it never started.
        map.put("status", offHook ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }

    @Override
    public void abort() {
        stop();
    }

    /** No more call states are heard, and a call under way is hung up. */
    private synchronized void stop() {
        ended = true;
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        // endCall exists only from Android P; below that the call is not hung up here.
        if (offHook && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            } catch (SecurityException e) {
                setComment("the call could not be hung up: " + e.getMessage());
            }
            // Cleared so a second stop does not try to hang up again.
            offHook = false;
        }
    }
}
