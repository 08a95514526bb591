/*
 * Runs an upload test: initialize tunes an OkHttp client from the action's timeout and builds a
 * multipart POST whose body reports progress, with the content coming from generated random bytes,
 * a bundled asset, a file already in app storage, or a file first downloaded from a configured
 * URL. Several of these sources finish asynchronously, so initialize reports readiness only
 * through its handler, and doTest must not run before that success because it reads the request
 * field. doTest enqueues the upload and reports timing metrics and a status. The progress listener
 * fills the inherited launch time and launch date that every result map reuses. handleTimeout and
 * abort cancel the upload and download calls.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.RequestBodyUtil;

/**
 * Relies on inherited state from QSGenericTester: nanoLaunchTime, launchDate, progress and data
 * transferred, which the progress listener updates while the body is written.
 */
public class QSUploadTester extends QSGenericTester {
    static final String TAG = "QSUploadTester";
    /**
     * Reference to this instance for the anonymous callbacks and the inner task, which reach outer
     * members through it.
     */
    final QSUploadTester that;

    OkHttpClient client;
    RequestBody requestBody;

    File oldFile = null;
    File newFile = null;
    File fileToUpload = null;
    /**
     * Bytes expected to be sent. It is set from the generated size or from the real file's length,
     * and compared with bytes transferred to tell a dropped upload from a failed one.
     */
    long fileSize=0;
    String sendingMode=null;
    /**
     * Holds the stream for the generated file in STREAM mode, which stays open while the body is
     * sent.
     */
    InputStream inputStream = null;

    Request request;
    private Call mCall;

    private Call mDownloadCall;
    Request downloadRequest;
    Response originalResponse=null;
    /**
     * Set by handleTimeout before cancelling, so the resulting onFailure only logs instead of
     * reporting an error.
     */
    private boolean timeoutWasReached=false;
    File downloadedFile = null;
    Context _context;

    private ICompletionHandler testCompletionHandler;
    private ICompletionHandler testInitialisationCompletionHandler;

    public QSUploadTester(QSAction action) {
        super(action);
        that = this;
    }

    public QSUploadTester(QSAction action, Context context) {
        super(action);
        that = this;
        this._context=context;
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        testInitialisationCompletionHandler = completionHandler;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        client = QOSI.getSharedHttpClient();
        // newBuilder keeps the shared client's pool and dispatcher but applies its own timeouts:
        // action timeout plus 10 seconds each, so a 30-second action gets 40-second read, write
        // and connect limits.
        OkHttpClient.Builder builder = client.newBuilder()
                .addInterceptor(interceptor)
                .readTimeout(getAction().getTimeout()+10,TimeUnit.SECONDS)
                .writeTimeout(getAction().getTimeout()+10,TimeUnit.SECONDS)
                .connectTimeout(getAction().getTimeout()+10,TimeUnit.SECONDS);

        // With retries off, a connection failure ends the call, so the upload is not silently
        // repeated within one measured run.
        client = builder.retryOnConnectionFailure(false).build();

            // le mode est : generated or embedded

            if(getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated) {


                // Both generated modes start the same background generation. generateFileToUpload
                // returns null, so fileToUpload stays null and readiness arrives later from the
                // task's onPostExecute. A null mode throws NullPointerException from the string
                // switch rather than reaching default.
                switch (((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getSendingMode()) {
                    case "FILE":{
                        fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getFileSize(),completionHandler);

                    }

                        break;
                    case "STREAM": {
                        fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getFileSize(),completionHandler);

                    }
                    break;

                    default:
                        completionHandler.onError(QSTestError.missingActionExtra,"missing sending mode",null);
                        break;
                }

            }
            // embedded
            else {
                // Embedded content has a FILE mode with a three-step lookup and a STREAM mode read
                // straight from the assets.
                if(getAction().getExtra() instanceof QSExtraConfigurationUploadEmbedded) {

                    switch (((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getSendingMode()) {
                        case "FILE":{
                            // Lookup order: copy the bundled asset out, then take <filename>.file
                            // from internal storage, then download from the extra's URL. Only the
                            // download step completes asynchronously.
                            fileToUpload = createFileFromAssets(((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename());
                            if(fileToUpload==null) {
                                fileToUpload = getFileFromInternalMemory((((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename())+".file");
                                if(fileToUpload==null) {
                                    downloadFile(((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getUrl(), new ICompletionHandler<File>() {
                                        @Override
                                        public void onSuccess(File data) {
                                            // Runs on OkHttp's callback thread. requestBody must
                                            // be assigned before the request is built, because
                                            // requestBodyWithProgress reads that field.
                                            fileToUpload = data;

                                            // A single form part named "file" whose content is
                                            // read from disk when the request is written.
                                            requestBody = new MultipartBody.Builder()
                                                    .setType(MultipartBody.FORM)
                                                    .addFormDataPart("file", fileToUpload.getName(),
                                                            RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                                    .build();

                                            request = new Request.Builder()
                                                    .url(that.getAction().getResource())
                                                    .post(requestBodyWithProgress())
                                                    .build();

                                            completionHandler.onSuccess(null);
                                        }

                                        @Override
                                        public void onError(QSTestError error, String message, Object data) {
                                            // Every download error is reported here as
                                            // missingFileToUpload, and the original error code and
                                            // message are not passed on.
                                            completionHandler.onError(QSTestError.missingFileToUpload,"embedded file is missing",null);
                                        }
                                    });
                                }
                                else {
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("file", fileToUpload.getName(),
                                                    RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                            .build();

                                    request = new Request.Builder()
                                            .url(that.getAction().getResource())
                                            .post(requestBodyWithProgress())
                                            .build();

                                    completionHandler.onSuccess(null);

                                }

                            }
                            else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("file", fileToUpload.getName(),
                                                RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                        .build();

                                request = new Request.Builder()
                                        .url(that.getAction().getResource())
                                        .post(requestBodyWithProgress())
                                        .build();

                                completionHandler.onSuccess(null);


                            }



                        }

                        break;


                        // Opens embedded_files/<filename><extension> directly, without the ".file"
                        // suffix used in FILE mode. fileToUpload stays null, so doTest leaves
                        // fileSize at its current value, which is 0 unless set earlier.
                        case "STREAM": {
                            try {

                                InputStream stream = _context.getAssets().open("embedded_files/"+((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename()+((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFileExtension());
                                requestBody = RequestBodyUtil.create(MultipartBody.FORM, stream);

                            } catch (IOException e) {
                                completionHandler.onError(QSTestError.missingFileToUpload,"embedded file is missing",null);
                                // Returning here keeps a request from being built around a missing
                                // body and avoids a second handler call.
                                return;
                            }

                            request = new Request.Builder()
                                    .url(that.getAction().getResource())
                                    .post(requestBodyWithProgress())
                                    .build();

                            completionHandler.onSuccess(null);
                        }
                        break;

                        default:
                            completionHandler.onError(QSTestError.missingActionExtra,"missing sending mode",null);
                            break;
                    }

                }
                else {
                    // Reached when the extra is neither a generated nor an embedded upload
                    // configuration.
                    completionHandler.onError(QSTestError.missingActionExtra,"missing arguments to perform test",null);
                }
            }

    }

    /**
     * Wraps the current requestBody so writing it drives progress. Launch time is taken when the
     * body starts to be written, not when the call is enqueued, so connection setup is not timed.
     */
    private RequestBody requestBodyWithProgress() {
        return ProgressHelper.withProgress(requestBody, new ProgressUIListener() {

            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                Log.d("TAG", ">>>>>>>>>>>>>>>>>>>>> onUIProgressStart:" + totalBytes);

                 // A lancer immédiatement de manière synchrone
                that.nanoLaunchTime = System.nanoTime();
                that.launchDate = new Date();
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                // percent arrives as a fraction and is scaled to a percentage, so 0.25 is stored
                // as 25.
                that.updateProgress(percent *100);
                // numBytes is the running total written so far. onFailure compares it with
                // fileSize to choose between dropped and failed.
                that.updateDataTransfered(numBytes);

            }



        });
    }

    /**
     * Returns the file from the app's internal files directory only if it exists; null makes the
     * caller fall back to downloading.
     */
    private File getFileFromInternalMemory(String filenameWithExtention) {

        File mfile = new File(_context.getFilesDir(), filenameWithExtention);
        if(mfile.exists()) {
            return mfile;
        }
        else return null;
    }

    /**
     * Needs client and request from a completed initialize. The callbacks run on OkHttp's
     * dispatcher thread, not on the caller's thread.
     */
    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        testCompletionHandler = completionHandler;
        mCall = client.newCall(request);

        if(fileToUpload!=null) {
            // Only embedded FILE mode has a real file here. Generated mode already set fileSize in
            // the task.
            fileSize = fileToUpload.length();
        }

        // ici execute async
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Log.d(TAG, "onFailure " + e.toString());

                // if the call was not cancelled due to timeout or a crass interruption
                if(!call.isCanceled() && !timeoutWasReached) {
                    HashMap metrics = new HashMap(3);

                    metrics.put("time",System.currentTimeMillis());

                    if(that.nanoLaunchTime>0) {
                        metrics.put("nanoLaunchTime",that.nanoLaunchTime);
                    }

                    if(that.launchDate!=null) {
                        metrics.put("launchDate",that.launchDate);
                    }

                    metrics.put("nanoEndTime",System.nanoTime());

                    metrics.put("calculationType", QSTimeCalculation.defaultTime);
                    metrics.put("status", QSTestStatus.failed);
                    // Dropped means some but not all bytes were sent. For example, with fileSize
                    // 1,000,000, 400,000 bytes sent gives dropped and 0 bytes gives failed. With
                    // fileSize 0 the status is never dropped.
                    if(that.getDataTransfered()>0 && that.getDataTransfered()<fileSize) {

                        metrics.put("status", QSTestStatus.dropped);
                    }

                    completionHandler.onError(QSTestError.failedDuringTest,"error :" + e.getMessage(),metrics);



                }
                else {
                    Log.d(TAG, "onFailure ====== call was cancelled ? "+call.isCanceled()+"====== timeout reached ?" +timeoutWasReached);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()) {
                    Log.d(TAG,"error ! response code "+response.code());

                    // A non-2xx code maps to an error through fromErrorCode, with the response
                    // itself as data. It is still closed at the end of this method.
                    completionHandler.onError(QSTestError.fromErrorCode(response.code()),"response code"+response.code(),response);

                }
                else {
                    Log.d(TAG,"success ! response code :"+response.code());
                    // Same handler object as completionHandler, stored when doTest started.
                    if(testCompletionHandler!=null) {
                        HashMap metrics = new HashMap(6);
                        if(that.nanoLaunchTime>0) {
                            metrics.put("nanoLaunchTime",that.nanoLaunchTime);
                        }

                        if(that.launchDate!=null) {
                            metrics.put("launchDate",that.launchDate);
                        }

                        // The end time is taken when response headers arrive, after the whole body
                        // has been written.
                        metrics.put("nanoEndTime",System.nanoTime());
                        metrics.put("time",System.currentTimeMillis());
                        metrics.put("status",QSTestStatus.ok);
                        metrics.put("calculationType", QSTimeCalculation.defaultTime);
                        testCompletionHandler.onSuccess(metrics);

                    }

                }
                // Closing in both branches releases the connection back to the pool.
                response.close();

            }
        });
    }

    @Override
    public void doAfterTest(QSTestStatus status,QSTestMetrics metrics,ICompletionHandler completionHandler) {


        completionHandler.onSuccess(null);


    }

    @Override
    public HashMap handleTimeout() {
        // The flag must be set before abortCall, so the onFailure caused by the cancel already
        // sees it.
        timeoutWasReached=true;
        abortCall();

        // Closing the stored response and evicting pooled connections happen on a separate thread,
        // so the timeout path returns its metrics without waiting for network teardown.
        Thread t = new Thread() {
            @Override
            public void run () {
                try {
                    if(originalResponse!=null) {
                        originalResponse.close();
                    }
                    if(client!=null) {
                        client.connectionPool().evictAll();
                    }


                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();

        // Unlike doTest's results, this map has no nanoEndTime or time entries, only the launch
        // markers that were recorded.
        HashMap metrics = new HashMap(2);
        if(nanoLaunchTime>0) {
            metrics.put("nanoLaunchTime",nanoLaunchTime);
        }

        if(launchDate!=null) {
            metrics.put("launchDate",launchDate);
        }


        // In endless mode, reaching the time limit is the expected end, so the status is ok rather
        // than timeout.
        metrics.put("status", (getAction().isEndlessMode()?QSTestStatus.ok:QSTestStatus.timeout));

        return metrics;
    }

    @Override
    public void abort() {
        // Cancels both the upload and any pending download. Their onFailure callbacks see
        // isCanceled and only log.
        abortCall();
    }

    private void updateDataTransfered(long dataTransferedParam) {
        super.setDataTransfered(dataTransferedParam);

    }

    private void updateProgress(float progress) {
        super.setProgress(progress);
    }


    /**
     * Copies embedded_files/<filename>.file to external storage, then renames the copy to use the
     * configured extension. With filename video and extension .mp4, video.file has its last dot at
     * index 5 and becomes video.mp4.
     */
    private File createFileFromAssets(String filename) {

        try (InputStream asset = _context.getAssets().open("embedded_files/"+filename+".file")) {
            File internalMemoryFile = getFileFromInputStream(asset,filename+".file");
            if(internalMemoryFile==null) {
                return null;
            }

            int index = internalMemoryFile.getName().lastIndexOf('.');

            oldFile = internalMemoryFile;
            // The cast assumes an embedded extra, which holds because only the embedded FILE
            // branch calls this method.
            newFile = new File(Environment.getExternalStorageDirectory(), oldFile.getName().substring(0,index)+((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFileExtension());
            oldFile.renameTo(newFile);

            return newFile;
        }
        catch(IOException e) {
            e.printStackTrace();
            return null;
        }

        }

/**
 * Copies the whole stream to a file in external storage in 2048-byte chunks until read returns -1.
 * It returns null after logging any exception during the copy. An IOException thrown by close
 * propagates to the caller.
 */
public File getFileFromInputStream(InputStream input,String filename) throws IOException {

    final File file = new File(Environment.getExternalStorageDirectory(), filename);
    FileOutputStream output = null;

    try {
        final byte[] buffer = new byte[2048];
        output = new FileOutputStream(file);

        int read = 0;
        while ((read = input.read(buffer)) > -1) {
            output.write(buffer, 0, read);
        }
        output.close();

        return file;
    } catch (Exception e) {
        Log.e(TAG, "Exception", e);
        if (output != null)
            output.close();
    }
    finally {
        if (output != null)
            output.close();
    }

    return null;
}


    /**** generate file to upload ***/
    private class FileGenerationAsyncTask extends AsyncTask<Object, Object, String> {
        ICompletionHandler iCompletionHandler;
        byte[] bytes;

        void setCompletionHandler(ICompletionHandler iCompletionHandler) {
            this.iCompletionHandler = iCompletionHandler;
        }
        protected String doInBackground(Object... urls) {
            Log.d(TAG,"-- starting creating file --");

            // Takes the size from the extra rather than from a parameter, and publishes it to the
            // outer fileSize for doTest's dropped check.
            fileSize=((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getFileSize();

            SecureRandom random = new SecureRandom();
            // The whole payload is held in memory, and the size must fit in an int after the cast.
            bytes = new byte[(int)fileSize];

            random.nextBytes(bytes);


            Log.d(TAG,"-- array created --");
            return "ok";

        }

        protected void onProgressUpdate(Object... progress) {
        }

        protected void onPostExecute(String aVoid) {
            Log.d(TAG,"onPostExecute");

            // Points at the same path openFileOutput writes to, the internal files directory. A
            // size of 1048576 gives tmpFileToUpload1048576, and MODE_PRIVATE overwrites an earlier
            // file of that size.
            File file = new File(_context.getFilesDir(), "tmpFileToUpload"+fileSize);
            try (FileOutputStream outputStream = _context.openFileOutput("tmpFileToUpload"+fileSize, _context.MODE_PRIVATE)) {

                outputStream.write(bytes);
            }
            catch(Exception e) {
                    e.printStackTrace();
                    iCompletionHandler.onError(QSTestError.initialisationFailed,"generated file not written",null);
                    return;
            }

            Log.d(TAG,"generated file size = "+file.length());



            // The task only starts from the generated branch, so the first cast applies. Only FILE
            // and STREAM reach here, because initialize's default case never starts the task.
            switch (getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated? ((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getSendingMode():((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getSendingMode()) {
                case "FILE":
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .build();
                    break;
                case "STREAM":
                    try {
                        // Stored in a field so the stream outlives this method while the body is
                        // sent.
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        iCompletionHandler.onError(QSTestError.missingFileToUpload,"generated file is missing",null);
                        return;
                    }

                    requestBody = RequestBodyUtil.create(MultipartBody.FORM, inputStream);
                    break;
            }

            // The request is built last because requestBodyWithProgress reads the requestBody
            // assigned just above. onSuccess then ends initialization.
            request = new Request.Builder()
                    .url(that.getAction().getResource())
                    .post(requestBodyWithProgress())
                    .build();

            iCompletionHandler.onSuccess(null);

        }

    }

    /**
     * Starts the task and returns null at once. The real result is delivered through
     * completionHandler after onPostExecute. AsyncTask.execute must be called from the main
     * thread.
     */
    File generateFileToUpload(long size,ICompletionHandler completionHandler) {
        FileGenerationAsyncTask backgroundTask = new FileGenerationAsyncTask();

        backgroundTask.setCompletionHandler(completionHandler);

        backgroundTask.execute();

        return null;

    }

    /**
     * Fetches the file with the shared client, not the tuned one, and stores it in internal
     * storage under the URL's last path segment. A URL ending in /data/big.bin gives big.bin.
     */
    private void downloadFile(String resource,ICompletionHandler<File> completionHandler) {

        // A null URL fails at once with notFound and sends no request.
        if(resource==null) {
            completionHandler.onError(QSTestError.notFound,"not found",null);
            return;
        }
        downloadRequest = new Request.Builder()
                .url(resource)
                .build();


        Log.d(TAG,"-- starting downloading file --");
        // The shared client retries on a fresh connection where the server closed a pooled one.
        mDownloadCall = QOSI.getSharedHttpClient().newCall(downloadRequest);

        // ici execute async
        mDownloadCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                Log.d(TAG, "onFailure " + e.toString());

                // A cancelled download only logs, so the handler passed to downloadFile is never
                // called after an abort.
                if (call.isCanceled()) {
                    Log.d(TAG, "onFailure ====== downloadCall was cancelled ======");
                } else {
                    Log.d(TAG, "onFailure ====== downloadCall failed ======");
                    completionHandler.onError(QSTestError.initialisationFailed, e.getMessage(), null);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "error ! response code " + response.code());
                    // The status code can still be read after close for the error message.
                    response.close();

                    completionHandler.onError(QSTestError.initialisationFailed, "error ! response code " + response.code(),null);


                } else {
                    Log.d(TAG, "success ! response code :" + response.code()+"file :"+resource.substring(resource.lastIndexOf('/') + 1,resource.length()));

                    downloadedFile = new File(_context.getFilesDir(), resource.substring(resource.lastIndexOf('/') + 1,resource.length()));

                    // An existing file of that name is reused as is, and the body is not read.
                    if(!downloadedFile.exists()) {
                        try (BufferedSink sink
                                = Okio.buffer(Okio.sink(downloadedFile))) {

                            sink.writeAll(response.body().source());
                        } catch (IOException e) {
                            // A partial file would be taken for the whole one next time.
                            response.close();
                            downloadedFile.delete();
                            completionHandler.onError(QSTestError.initialisationFailed, e.getMessage(), null);
                            return;
                        }
                    }
                    // Closing after the write returns the connection before the file is handed to
                    // the caller.
                    response.close();
                    completionHandler.onSuccess(downloadedFile);

                }

            }
        });
    }

    /**
     * Either call may still be null if it was never started; cancelling a finished call has no
     * effect.
     */
    public void abortCall() {
        if(mCall!=null) mCall.cancel();
        if(mDownloadCall!=null) mDownloadCall.cancel();
    }

}
