/*
 * Sends one text message to the number in the action's resource and waits for the radio's sent
 * report. That report comes back as a broadcast to a receiver registered in doTest. The launch is
 * taken just before sending, so the elapsed time is the time to send the message. Every ending
 * path unregisters the receiver through abort: the report, a send that throws, and the timeout.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.Date;
import java.util.HashMap;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Sends a text message to the number in the action's resource. The test ends when the radio
 * reports the message sent (ok) or not sent (failed); its time is the time to send it.
 */
public class QSSmsTester extends QSGenericTester {
    /**
     * The action of the sent-report broadcast. The PendingIntent is aimed at this app's package,
     * so the receiver filtered on this action gets it.
     */
    static final String SENT = "melnenix.TestModule.SMS_SENT";
    static final String TEXT = "Network test message";

    private Context context;
    /**
     * Non-null only while the receiver is registered; abort clears it.
     */
    private BroadcastReceiver receiver;

    public QSSmsTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        context = QOSI.getApplicationContext();
        String number = getAction().getResource();
        // Without a context, the receiver cannot be registered; without a number, there is nothing
        // to send to.
        if (context == null || number == null || number.isEmpty()) {
            icompletionHandler.onError(QSTestError.initialisationFailed, "no number to send to", null);
            return;
        }
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler icompletionHandler) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // getResultCode carries the outcome that SmsManager set on the sent broadcast:
                // Activity.RESULT_OK or an error code.
                sent(icompletionHandler, getResultCode());
            }
        };
        IntentFilter filter = new IntentFilter(SENT);
        // From API 33, the receiver can be registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // FLAG_IMMUTABLE is required for PendingIntents from API 31. FLAG_UPDATE_CURRENT reuses
        // the one PendingIntent that request code 0 names.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(SENT).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nanoLaunchTime = System.nanoTime();
        launchDate = new Date();
        try {
            // Throws, for example, a SecurityException when the send-SMS permission is missing;
            // that is why the failure is reported as unauthorized.
            SmsManager.getDefault().sendTextMessage(getAction().getResource(), null, TEXT, sentIntent, null);
        } catch (RuntimeException e) {
            // No sent report will come, so the receiver is unregistered here.
            abort();
            icompletionHandler.onError(QSTestError.unauthorized, "the message could not be sent: " + e, null);
        }
    }

    private void sent(ICompletionHandler icompletionHandler, int resultCode) {
        // Unregistering first means no further broadcast can reach the handler a second time.
        abort();
        HashMap map = new HashMap(6);
        map.put("time", System.currentTimeMillis());
        map.put("nanoEndTime", System.nanoTime());
        map.put("nanoLaunchTime", nanoLaunchTime);
        map.put("launchDate", launchDate);
        map.put("calculationType", QSTimeCalculation.defaultTime);
        if (resultCode == Activity.RESULT_OK) {
            map.put("status", QSTestStatus.ok);
            icompletionHandler.onSuccess(map);
        } else {
            map.put("status", QSTestStatus.failed);
            icompletionHandler.onError(QSTestError.failedDuringTest, "the message was not sent, code " + resultCode, map);
        }
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Unregisters the receiver so that a late sent report cannot reach the handler after the
        // timeout.
        abort();
        HashMap map = launchMap();
        map.put("status", QSTestStatus.timeout);
        return map;
    }

    @Override
    public synchronized void abort() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
