/*
 * Measures latency by sending five HEAD requests to the action's resource, one after another on an
 * AsyncTask, and reports the fastest round trip in milliseconds. initialize must run before
 * doTest, because it builds the client and the request list that the background loop walks. The
 * task records each successful round trip and updates progress after each one. It then either
 * reports an error in the middle of the loop or passes the minimum latency to the completion
 * handler once the loop ends. handleTimeout and abort cancel the running call and the task,
 * sharing mCall and timeoutWasReached with the background thread.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSLatencyTester extends QSGenericTester {

    /**
     * Holds the call currently running on the background thread, so abortCall can cancel it from
     * another thread and onPostExecute can tell a cancelled run from a finished one.
     */
    private Call mCall;
    OkHttpClient client;
    static final String TAG = "QSLatencyTester";
    /**
     * Sets both how many HEAD requests are sent and the divisor used for progress; the two lists
     * are sized from it when the object is built.
     */
    int  numberOfLatenciesToDo = 5;
    private static final int PAUSE_INTER_LATENCY = 100; // milliseconds
    ArrayList<Integer> latencies = new ArrayList<>(numberOfLatenciesToDo);
    ArrayList<Request> requests = new ArrayList<>(numberOfLatenciesToDo);
    private ICompletionHandler  testCompletionHandler;
    DownloadAsyncTask asyncTask;
    final QSLatencyTester that = this;
    /**
     * Set by handleTimeout before it cancels the call, so the IOException caused by that
     * cancellation is treated as a timeout instead of a failure.
     */
    private boolean timeoutWasReached=false;

    public QSLatencyTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        this.setProgress(0);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        client = QOSI.getSharedHttpClient();
        // newBuilder derives a separate client, so adding the interceptor leaves the shared client
        // unchanged.
        client = client.newBuilder().addNetworkInterceptor(interceptor).build();

        for (int i = 0 ; i<numberOfLatenciesToDo ; i++) {
            // Each request is built once here and reused by the loop; using HEAD keeps response
            // bodies out of the measured time.
            requests.add(new Request.Builder().url(super.getAction().getResource()).head().build());
        }
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler icompletionHandler) {
        testCompletionHandler = icompletionHandler;

        asyncTask = new DownloadAsyncTask();
        asyncTask.setCompletionHandler(testCompletionHandler);
        // execute returns at once; the result arrives later through the handler, from
        // doInBackground on error or from onPostExecute otherwise.
        asyncTask.execute();//run this from doTest !
    }


    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // The flag must be set before abortCall, so the background catch block already sees it
        // when the cancelled call throws.
        timeoutWasReached = true;
        this.abortCall();
        if(asyncTask!=null){
            // cancel(true) also interrupts the worker, which cuts short the pause between
            // requests; the interrupted sleep is only logged, and the loop then stops at its
            // isCancelled check.
            asyncTask.cancel(true);
        }
        // The status is returned in this map, not through the handler; the background timeout
        // branch returns without reporting, so this map is the only result of a timeout.
        HashMap returnMap = new HashMap(2);
        QSTestStatus status=QSTestStatus.timeout;
        if(this.getAction().isEndlessMode())
            status = QSTestStatus.ok;
        returnMap.put("status",status);

        return returnMap;
    }

    @Override
    public void abort() {
        Log.d(TAG,"=== aborting ===");
        this.abortCall();
        // cancel(false) does not interrupt the worker; the cancelled call ends the current
        // request, and the loop stops at its next isCancelled check.
        if(asyncTask!=null)asyncTask.cancel(false);
    }


    private class DownloadAsyncTask extends AsyncTask<Object, Object, String> {
        ICompletionHandler iCompletionHandler;
        void setCompletionHandler(ICompletionHandler icompletionHandler){
            this.iCompletionHandler = icompletionHandler;
        }
        @Override
        protected String doInBackground(Object... params) {
            // isCancelled is checked only at the start of each iteration, so a request already in
            // flight runs until its call is cancelled.
            for (int i=0;i<requests.size() && !isCancelled();i++)
            {
                // The timer starts before newCall, so each sample covers call setup and the full
                // HEAD round trip, in wall-clock milliseconds.
                Date startLatency = new Date();
                Response response = null;
                try {
                    mCall = client.newCall(requests.get(i));
                    response = mCall.execute();
                } catch (IOException e1) {

                    e1.printStackTrace();
					 Log.d(TAG,"Exception 1=>"+e1.getMessage());
                    if(timeoutWasReached){
                        Log.d("DL","call cancelled because timeout was reached");
                        return "timeout triggered";
                    }
                    HashMap<String,Object> returnMap = new HashMap<String, Object>(3);
                    returnMap.put("nanoEndTime",System.nanoTime());
                    returnMap.put("time",System.currentTimeMillis());
                    returnMap.put("calculationType",QSTimeCalculation.defaultTime);
                    // The status is failed when no data was transferred, and dropped when data was
                    // transferred and progress is above zero.
                    if(QSLatencyTester.this.getDataTransfered()>0){
                        if(QSLatencyTester.this.getProgress()>0){
                            returnMap.put("status", QSTestStatus.dropped);
                        }
                    }else{
                        returnMap.put("status", QSTestStatus.failed);
                    }
                    iCompletionHandler.onError(QSTestError.failedDuringTest,"error :"+ e1.getMessage(),returnMap);
                    return "error";
                }

                boolean success = true;

                if(response == null){
                    success = false;
                }

                // Only a successful response adds a sample; a null or unsuccessful response ends
                // the whole test, just as an exception does.
                if (success && response.isSuccessful()) {
                    latencies.add((int)(System.currentTimeMillis() - startLatency.getTime()));
                    // The index is passed as a string and parsed back in onProgressUpdate.
                    publishProgress(""+i);
                    try {
                        Thread.sleep(PAUSE_INTER_LATENCY);
                    }catch(Exception e){
                        Log.d(TAG,"Exception =>"+ e.getMessage());
                    }
                } else {

                    // A cancelled call is only logged here, not reported.
                    if(!mCall.isCanceled()){
                        iCompletionHandler.onError(QSTestError.failedDuringTest,"response code :"+ (response!=null?response.code():-1),response);
                    }else {
                        Log.d(TAG, " mCall.isCanceled()? " + mCall.isCanceled());
                    }
                    return "error";
                }
            }

            return "ok";

        }


        @Override
        protected void onProgressUpdate(Object... values) {
            // Progress in percent after each sample: with five requests, index 2 gives (2+1)/5*100
            // = 60.
            QSLatencyTester.this.that.setProgress(((Integer.parseInt((String) values[0])+1)/(numberOfLatenciesToDo*1.0f))*100);
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips reporting when an error was already reported, or when the last call was
            // cancelled by abort or timeout.
            if("error".equals(result) || mCall!=null&&mCall.isCanceled()){
                return;
            }
            Log.d(TAG,"result : "+ result);
            // AsyncTask calls onPostExecute only for a task that was not cancelled, so this point
            // is reached after a full loop with no error.
            HashMap<String,Object> returnMap  = new HashMap<>(3);
            Long latency = Long.MAX_VALUE;
            if ((latencies!=null)&&(latencies.size()>0)) {
                // The smallest sample is the reported latency; for example, samples of 120, 95 and
                // 140 ms report 95, boxed as a long and marked specificTime.
                returnMap.put("time", (long)Collections.min(latencies));
                returnMap.put("status",QSTestStatus.ok);
                returnMap.put("calculationType", QSTimeCalculation.specificTime);
                iCompletionHandler.onSuccess(returnMap);
            }else {
                // Reached when the loop ended with no samples, for example when the request list
                // is empty because initialize did not run.
                iCompletionHandler.onError(QSTestError.unknownError," an problem occured with connexion",null);
            }
        }


    }

    public void abortCall() {
        // Does nothing before the first request starts, since mCall is still null then.
        if (mCall != null) mCall.cancel();

    }
}
