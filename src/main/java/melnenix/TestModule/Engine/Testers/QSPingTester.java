/*
 * Measures latency to the host named by the action's resource by running the system ping command
 * and parsing its text summary into a PingStat. initialize reduces the resource to a host name and
 * must succeed first, since doTest pings that stored host. doTest keeps the parsed PingStat and a
 * result map in fields, and doAfterTest later reads that same PingStat to date the metrics before
 * replacing the map. Results and failures go back through ICompletionHandler callbacks rather than
 * return values. handleTimeout builds its map from launch data kept by the parent tester.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.PingUtils.PingStat;

public class QSPingTester extends QSGenericTester {

    static final int BITS_IN_BYTE = 8;
    private static final String TAG = "PingTest";
    private static final int PING_DELAY = 1;
    private static final int NUMBER_OF_PACKETS = 10;
    private static final int DELAY_BETWEEN_ATTEMPTS = 0;

    /**
     * Rebuilt on each successful doTest and again in doAfterTest, so it holds the map last handed
     * to a completion handler.
     */
    HashMap resultMap = null;
    URL urlFormed;
    /**
     * Set by doTest and read later by doAfterTest, which only touches it when the status is ok.
     */
    PingStat pingResponse;
    Context context;
    /**
     * Always this instance; handleTimeout reads the inherited launch fields through it.
     */
    QSPingTester that;
    private ICompletionHandler testCompletionHandler;
    private String host;
    private HttpURLConnection urlC;
    private boolean testIsFinished;
    /**
     * Base size handed to PingStat; ping multiplies it by 8 for the -s argument, so the default 64
     * sends 512.
     */
    private int packetSize = 64;
    /**
     * Number of echo requests from the ping extra configuration; it is both the -c argument and
     * the count stored in each PingStat.
     */
    private int numberOfPing ;
    /**
     * Compared with String.matches against PingStat's error message; it holds no regex
     * metacharacters, so the match behaves as an exact text comparison.
     */
    private final String TRUNCATED_ERROR_MSG = "response was truncated, unable to compute metrics";

    QSPingTester(QSAction action) {
        super(action);
        that = this;
        // The action's extra must be a QSExtraConfigurationPing; any other type fails this cast
        // with ClassCastException.
        numberOfPing = ((QSExtraConfigurationPing)action.getExtra()).getCount();
    }

    @Override
    public void initialize(ICompletionHandler initializationHandler) {
        // Progress is reset before the host is derived. A null or empty host ends initialization
        // as initialisationFailed, with failed status and the current nano time, which the runner
        // measures from.
        setProgress(0f);
        host = getHostName(getAction().getResource());
        if(host==null || host.isEmpty()) {
            HashMap map = new HashMap(3);
            map.put("time", System.nanoTime());
            map.put("calculationType", QSTimeCalculation.defaultTime);
            map.put("status", QSTestStatus.failed);
            initializationHandler.onError(QSTestError.initialisationFailed,"unable to determine host",map);
        }
        else{
            initializationHandler.onSuccess(null);
        }
    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) throws QSTestException {
        // Starts unspecified and turns ok only after ping returns, so every catch below sees a
        // status that is not ok.
        QSTestStatus status = QSTestStatus.unspecified;
        this.testCompletionHandler = testCompletionHandler;
        try {
            // ping blocks until the command exits, so doTest holds the calling thread for the
            // whole run.
            pingResponse = ping(host);
        status = QSTestStatus.ok;}
        catch (IOException e) {
            e.printStackTrace();
            status = QSTestStatus.failed;
            if (status != QSTestStatus.ok) {
                String errorMessage = e.getMessage();
                setComment(errorMessage);
                testCompletionHandler.onError(QSTestError.failedDuringTest, errorMessage, null);
                return;
            }
            if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                setComment(TRUNCATED_ERROR_MSG);
            }
            else {
                setComment("["+ "[m:" + this.pingResponse.getMinDelay() + "|a:" +
                        this.pingResponse.getAvgDelay() + "|M:" +
                        this.pingResponse.getMaxDelay() + "|s:" +
                        this.pingResponse.getSigma() + "|l:" +
                        this.pingResponse.getPercentOfPacketsLost() + "|ps:"+
                        this.pingResponse.getPacketSize() +
                        "]]");
            }
            resultMap = new HashMap(4);
            resultMap.put("time", (long) this.pingResponse
                    .getAvgDelay());
            resultMap.put( "status", status);
            resultMap.put( "calculationType",
                    QSTimeCalculation.specificTime);
            resultMap.put( "firstPingDelay", (long)pingResponse.getFirstPingDelay());
            testCompletionHandler.onSuccess(resultMap);
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
            status = QSTestStatus.failed;
            if (status != QSTestStatus.ok) {
                String errorMessage = e.getMessage();
                setComment(errorMessage);
                testCompletionHandler.onError(QSTestError.failedDuringTest, errorMessage, null);
                return;
            }
            if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                setComment(TRUNCATED_ERROR_MSG);
            }
            else {
                setComment("["+ "[m:" + this.pingResponse.getMinDelay() + "|a:" +
                this.pingResponse.getAvgDelay() + "|M:" +
                this.pingResponse.getMaxDelay() + "|s:" +
                this.pingResponse.getSigma() + "|l:" +
                this.pingResponse.getPercentOfPacketsLost() + "|ps:"+
                this.pingResponse.getPacketSize() +
                "]]");
            }
            resultMap = new HashMap(4);
            resultMap.put( "time", (long) this.pingResponse
                    .getAvgDelay());
            resultMap.put( "status", status);
            resultMap.put( "calculationType",
                    QSTimeCalculation.specificTime);
            resultMap.put( "firstPingDelay", (long)pingResponse.getFirstPingDelay());
            testCompletionHandler.onSuccess(resultMap);
            return;
        } catch (QSTestException e) {
            status = QSTestStatus.failed;
            if (status != QSTestStatus.ok) {
                String errorMessage = e.getMessage();
                setComment(errorMessage);
                testCompletionHandler.onError(QSTestError.failedDuringTest, errorMessage, null);
                return;
            }
            if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                setComment(TRUNCATED_ERROR_MSG);
            }
            else {
                setComment("["+ "[m:" + this.pingResponse.getMinDelay() + "|a:" +
                this.pingResponse.getAvgDelay() + "|M:" +
                this.pingResponse.getMaxDelay() + "|s:" +
                this.pingResponse.getSigma() + "|l:" +
                this.pingResponse.getPercentOfPacketsLost() + "|ps:"+
                this.pingResponse.getPacketSize() +
                "]]");
            }
            resultMap = new HashMap(4);
            resultMap.put( "time", (long) this.pingResponse
                    .getAvgDelay());
            resultMap.put( "status", status);
            resultMap.put( "calculationType",
                    QSTimeCalculation.specificTime);
            resultMap.put( "firstPingDelay", (long)pingResponse.getFirstPingDelay());
            testCompletionHandler.onSuccess(resultMap);
            return;
        }
        catch (Throwable e) {
            if (status == QSTestStatus.ok) {
                if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                    setComment(TRUNCATED_ERROR_MSG);
                }
                else {
                    setComment("["+ "[m:" + this.pingResponse.getMinDelay() + "|a:" +
                    this.pingResponse.getAvgDelay() + "|M:" +
                    this.pingResponse.getMaxDelay() + "|s:" +
                    this.pingResponse.getSigma() + "|l:" +
                    this.pingResponse.getPercentOfPacketsLost() + "|ps:"+
                    this.pingResponse.getPacketSize() +
                    "]]");
                }
                resultMap = new HashMap(4);
                resultMap.put( "time", (long) this.pingResponse
                        .getAvgDelay());
                resultMap.put( "status", status);
                resultMap.put( "calculationType",
                        QSTimeCalculation.specificTime);
                resultMap.put( "firstPingDelay", (long)pingResponse.getFirstPingDelay());
                testCompletionHandler.onSuccess(resultMap);
            }
            else {
                setComment("");
                testCompletionHandler.onError(QSTestError.failedDuringTest, "", null);
            }
            throw e;
        }
        if (status != QSTestStatus.ok) {
            setComment("");
            testCompletionHandler.onError(QSTestError.failedDuringTest, "", null);
            return;
        }
        // A truncated response leaves every delay at -1, so only the fixed message is stored;
        // otherwise the comment packs min, avg, max, sigma, loss percent and packet size, e.g.
        // [[m:10.1|a:12.7|M:15.2|s:1.4|l:0|ps:64]].
        if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
            setComment(TRUNCATED_ERROR_MSG);
        }
        else {
            setComment("["+ "[m:" + this.pingResponse.getMinDelay() + "|a:" +
            this.pingResponse.getAvgDelay() + "|M:" +
            this.pingResponse.getMaxDelay() + "|s:" +
            this.pingResponse.getSigma() + "|l:" +
            this.pingResponse.getPercentOfPacketsLost() + "|ps:"+
            this.pingResponse.getPacketSize() +
            "]]");
        }
        // time is the average delay truncated to whole milliseconds, e.g. 12.7 becomes 12; with
        // 100% loss or truncation it is -1. It is sent as specificTime, unlike the defaultTime
        // used in doAfterTest.
        resultMap = new HashMap(4);
        resultMap.put( "time", (long) this.pingResponse
                .getAvgDelay());
        resultMap.put( "status", status);
        resultMap.put( "calculationType",
                QSTimeCalculation.specificTime);
        // Also truncated to whole milliseconds; it stays -1 when the output had no "time=" reply
        // line.
        resultMap.put( "firstPingDelay", (long)pingResponse.getFirstPingDelay());
        testCompletionHandler.onSuccess(resultMap);


    }

    /**
     * Does nothing, so a ping already started runs until the command itself exits.
     */
    @Override
    public void abort() {

    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        // Without metrics, or with any status other than ok, completes with a null result and
        // never reads pingResponse.
        if (testMetrics == null || status != QSTestStatus.ok) {
            completionHandler.onSuccess(null);
        }
        else {
            // The start time is divided by 1,000,000 to turn nanoseconds into milliseconds, then
            // the first ping's delay, cast to whole milliseconds, is added; e.g. a start of
            // 5,000,000,000 ns and a 20.5 ms first ping give Date(5020).
            testMetrics.setInitializedDate(new Date((long) pingResponse.getFirstPingDelay() + (testMetrics.getNanoStartTime()/(1000*1000))));
            resultMap = new HashMap(4);
            // Here time is the metrics' elapsed time under defaultTime, and the metrics object
            // itself travels in the map.
            resultMap.put( "time", testMetrics.getElapsedTime());
            resultMap.put( "status", status);
            resultMap.put( "calculationType", QSTimeCalculation.defaultTime);
            resultMap.put( "metrics", testMetrics);
            completionHandler.onSuccess(resultMap);
        }
    }
@Override
public HashMap handleTimeout() {
    // Launch fields are copied only when set (a positive nano time, a non-null date); the status
    // is always timeout.
    HashMap map = new HashMap(2);
    if (that.nanoLaunchTime > 0L) {
        map.put("nanoLaunchTime", that.nanoLaunchTime);
    }
    if (that.launchDate != null) {
        map.put("launchDate", that.launchDate);
    }
    map.put( "status", QSTestStatus.timeout);
    return map;
}
    public String getHostName(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {

            return url;
        }
        String domain;
        if (uri.getHost() == null) {
            domain = uri.getPath();
        } else {
            domain = uri.getHost();
        }
        Log.d(TAG, "domain =" + (domain == null ? "" : domain.startsWith("www.") ? domain.substring(4) : domain));
        return domain == null ? "" : domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    /**
     * Sends one echo request and returns the command's exit status without reading its output.
     */
    public int pingHost(String host) throws IOException, InterruptedException {
        Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", hostArgument(host)});
        p.waitFor();
        int returnVal = p.exitValue();
        p.destroy();
        return returnVal;
    }

    /**
     * Output is read only after the process exits with 0. Any non-zero exit throws
     * QSTestException: exit 1 has its own message, and every other code gets the "exit = 2"
     * message. With the defaults and a 10 s timeout, the arguments are -c count -s 512 -w 10 -i
     * 1.
     */
    public PingStat ping(String url) throws IOException, InterruptedException, QSTestException {
        StringBuffer echo = new StringBuffer();
        java.lang.Process process = null;
        // Each argument is its own array element, so the host is never split or shell-parsed; -w
        // sets the overall deadline for the run.
        process = Runtime.getRuntime()
                .exec(new String[]{"ping", "-A",
                        "-c", String.valueOf(numberOfPing),
                        "-s", String.valueOf(packetSize*8),
                        "-w", String.valueOf(getAction().getTimeout()),
                        "-i", "1",
                        hostArgument(url)});
        // The log shows the raw url, while the command received the value checked by hostArgument.
        Log.d(TAG, "ping -A -c "+numberOfPing+" -s " + packetSize*8 + " -w " + getAction().getTimeout() + " -i 1 " + url);
        // wait for process to complete

        int exit = process.waitFor();
        if (exit == 0) {
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader buffer = new BufferedReader(reader);

            String line = "";

            // grab the whole output
            while ((line = buffer.readLine()) != null) {
                // Each line gets its newline back, because the parser looks for markers such as
                // "ms\n".
                echo.append(line + "\n");
            }
            process.destroy();

        } else if( exit == 1 ) {
            process.destroy();
            throw new QSTestException(QSTestError.failedDuringTest,"ERROR: exit = 1");
        } else {
            process.destroy();
            throw new QSTestException(QSTestError.failedDuringTest,"ERROR: exit = 2");
        }

        // Logs with the host field rather than the url argument; the two are the same when called
        // from doTest.
        Log.d(TAG, "ping to " + host + " =>\n" + echo.toString());
        return getPingStatsFromString(echo.toString());

    }

    /**
     * String.valueOf turns a null host into the text "null"; a value starting with '-' is refused
     * so ping cannot read it as an option, and the IOException reaches doTest's IOException
     * handler.
     */
    private static String hostArgument(String host) throws IOException {
        String value = String.valueOf(host);
        if (value.startsWith("-")) {
            throw new IOException("invalid host: " + value);
        }
        return value;
    }

    public PingStat getPingStatsFromString(String response) {
        Log.d(TAG, "getPingStatsFromString \n" + response);

        //init initial
        int numberOfPings = numberOfPing;
        // -1 marks a value the output did not provide; the loss percent stays 0 unless the
        // partial-loss branch parses one.
        float minDelay = -1f;
        float maxDelay = -1f;
        float avgDelay = -1f;
        float sigma = -1f;
        float firstPingDelay = -1f;
        int packetLostPercent = 0;
        int totalTimeInMillis = -1;
        String errorMsg = "unknown ping error";

        // Branch order matters: truncation wins over any loss figure, and " 0% packet loss" needs
        // the leading space so that "10%" or "100%" do not match it.
        if ( response.contains("truncated")){
            errorMsg = TRUNCATED_ERROR_MSG;
        } else if ( response.contains(" 0% packet loss")){

            //get first ping time
            int indexOfTime = response.indexOf("time=");
            // The first "time=" belongs to the first reply line, e.g. "time=12.3 ms" gives 12.3;
            // Float.parseFloat ignores the trailing space.
            if(indexOfTime>=0) {
                String firstPingResponse = response
                        .substring(indexOfTime + "time=".length());
                firstPingDelay = Float.parseFloat(firstPingResponse
                        .substring(0,firstPingResponse.indexOf("ms")));
                Log.d(TAG,">>>>>>>>>> fisrtping :"+firstPingDelay);
            }else{
                Log.e(TAG,">>>>>>>>>> fisrtping :"+firstPingDelay);
            }

            // get time
            int indexOfTotalTime = response.indexOf("loss, time ");
            if (indexOfTotalTime >= 0) {
                // The summary text "loss, time 9012ms" yields 9012, taken from the text up to the
                // next "ms\n".
                totalTimeInMillis = Integer.parseInt(response.substring(
                        indexOfTotalTime + "loss, time ".length())
                        .split("ms\n")[0]);

                // get delay
                int indexOfDetails = response.indexOf("/mdev = ");
                // 8 is the length of "/mdev = "; from "rtt min/avg/max/mdev = 10.1/12.7/15.2/1.4
                // ms" this takes "10.1/12.7/15.2/1.4", read in min, avg, max, sigma order.
                String details = response.substring(indexOfDetails + 8,
                        response.indexOf(" ms", indexOfDetails));
                String[] detailsSplit = details.split("/");

                minDelay = Float.parseFloat(detailsSplit[0]);
                avgDelay = Float.parseFloat(detailsSplit[1]);
                maxDelay = Float.parseFloat(detailsSplit[2]);
                sigma = Float.parseFloat(detailsSplit[3]);
// Cleared only when the summary was found; without it the message stays "unknown ping error" even
// at 0% loss.
errorMsg = ""; // no error msg for 0 % packet loss
            }
        } else if (response.contains("100% packet loss")){
            errorMsg = "100% packet loss";
        } else if (response.contains( "% packet loss" )){
            int indexOfTime = response.indexOf("time=");
            if(indexOfTime>=0) {
                String firstPingResponse = response
                        .substring(indexOfTime + "time=".length());
                firstPingDelay = Float.parseFloat(firstPingResponse
                        .substring(0,firstPingResponse.indexOf("ms")));
            }
            // get time
            int indexOfTotalTime = response.indexOf("loss, time ");
                totalTimeInMillis = Integer.parseInt(response.substring(
                        indexOfTotalTime + "loss, time ".length())
                        .split("ms\n")[0]);

            // The loss percent is the last ", "-separated field before "% packet loss", e.g. "10
            // packets transmitted, 7 received, 30" gives 30.
            String num = response.substring(0,response.indexOf("% packet loss"));
            String[] details = num.split(", ");

            if(details.length>0) {
                packetLostPercent = Integer.parseInt(details[details.length-1]);
                errorMsg = "partial packet loss";
            }else {
                packetLostPercent = 100;
                errorMsg = "unable to get ping stats";
            }
        } else if (response.contains("unknown host")){
            // Checked last, so it applies only when no packet-loss summary was printed.
            errorMsg = "unknown host";
        }



        // Receives packetSize (64), not the 512 sent with -s.
        return new PingStat(minDelay, avgDelay, maxDelay, sigma, numberOfPings, packetLostPercent, totalTimeInMillis,
                errorMsg,packetSize,firstPingDelay);
    }

}
