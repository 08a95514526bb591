/*
 * Base class for the test runners. buildTester picks a concrete tester from the action's type, and
 * for calls from the call mode in the action's extra. Each subclass then carries out the
 * initialize, doTest and doAfterTest steps, plus handleTimeout and abort. The base holds the
 * action, a comment, launch and end timestamps, two progress values, a transferred-byte count and
 * an event listener, which subclasses and callers read and set. launchMap and timeoutStatus give
 * subclasses a common way to build timeout results.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public abstract class QSGenericTester {


    /**
     * Public and also reachable through getAction and setAction; subclasses read the resource and
     * endless mode from whichever action is current.
     */
    public QSAction action;
    protected String comment = null;
    /**
     * launchDate stays null until a subclass records a launch; launchMap checks that null, not the
     * zero nano value, to decide whether the test launched.
     */
    protected Date launchDate = null;
    protected Long nanoLaunchTime = Long.valueOf(0);
    protected Date endDate = null;
    protected Long nanoEndTime = Long.valueOf(0);
    /**
     * _progress and progress are separate values with separate accessors, and nothing here links
     * them.
     */
    private float _progress;
    private float progress;

    /**
     * data iis transfered
     */
    private long dataTransfered;
    /**
     * interface permettant de notifier le state listener
     */
    protected IQSEventListener eventListener;

    /**
     * constructeur
     *
     * @param action
     */
    QSGenericTester(QSAction action) {
        // The constructor is package-private, so subclasses must be declared in this package.
        this.action = action;
    }

    /**
     * fabrique de tester
     * @param action
     * @param context
     * @return
     */
    public static QSGenericTester buildTester(QSAction action, Context context,QSScenarioConfiguration scenarioConfiguration) {


        // Any type without a case falls through to the null return, so callers must check the
        // result for null.
        switch (action.getType()) {
            case request:
                return new QSResquestTester(action);
            case call:
                // The cast assumes that a call action carries a QSExtraConfigurationCall extra;
                // any other extra throws ClassCastException, and a null extra fails on getMode.
                QSExtraConfigurationCall extra = (QSExtraConfigurationCall)action.getExtra();
                QSCallTestMode mode =extra.getMode();
                switch (mode){
                    case standard:
                        return new QSCallTester(action);
                    case dialer:
                        return new QSCallTesterWithDialer(action);
                    default:break;
                }
                // any other call mode gets an sms tester
                return new QSSmsTester(action);
            case download:
                return new QSMultiThreadDownloadTester(action);
            case latency:
                return new QSLatencyTester(action);
            case ping:
                return new QSPingTester(action);
            case sms:
                return new QSSmsTester(action);
            case stream:
                return new QSStreamTester(action, context);

            case wait:
                return new QSWaitTester(action);

            // Both upload types share one tester class.
            case uploadGenerated:
            case uploadEmbedded:
                return new QSUploadTester(action, context);
            case web:
                return new QSWebTester(action);
            case youtube:
                return new QSYoutubeTester(action,context);
            case streaming:
                return new QSHLSStreamTester(action,context);
            case tvLive:
                return new QSTvLiveTester(action,context);
            case audioLive:
                return new QSAudioLiveTester(action,context);
            case twitterPost:
                return new QSTwitterTester(action,context);
        }

        return null;

    }

    /**
     * getter
     *
     * @return
     */
    public QSAction getAction() {
        return action;
    }

    /**
     * setter
     *
     * @param action
     */
    public void setAction(QSAction action) {
        this.action = action;
    }

    public float get_progress() {
        return _progress;
    }

    public void set_progress(float _progress) {
        this._progress = _progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDataTransfered() {
        return dataTransfered;
    }

    public void setDataTransfered(long dataTransfered) {
        this.dataTransfered = dataTransfered;
    }

    /**
     * Subclasses run initialize first, then doTest, then doAfterTest with the final status and
     * metrics; each step signals completion through the handler it is given.
     */
    public abstract void initialize(ICompletionHandler icompletionHandler);
    public abstract void doTest(ICompletionHandler icompletionHandler) throws QSTestException;
    public abstract void doAfterTest(QSTestStatus testStatus,QSTestMetrics testMetrics,ICompletionHandler icompletionHandler);
    /**
     * handleTimeout returns its result as a map rather than through a handler, which is the shape
     * launchMap and timeoutStatus help build.
     */
    public abstract HashMap handleTimeout();
    public abstract void abort();
    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** A result map holding nanoLaunchTime and launchDate if the test has launched, empty if not. */
    protected HashMap launchMap() {
        // Returns a fresh mutable map each time, so callers can add keys such as status: a
        // launched test starts with two entries, an unlaunched one with none.
        HashMap map = new HashMap(6);
        if (launchDate != null) {
            map.put("nanoLaunchTime", nanoLaunchTime);
            map.put("launchDate", launchDate);
        }
        return map;
    }

    /** The status at the timeout: ok in endless mode, where the timeout is the normal end. */
    protected QSTestStatus timeoutStatus() {
        return getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout;
    }
}
