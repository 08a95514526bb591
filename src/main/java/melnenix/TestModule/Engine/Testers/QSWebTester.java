/*
 * Loads a page and then each resource it embeds, in order, on one background thread, using
 * blocking calls. The page's body is kept as text and searched with RESOURCE. Each match is
 * resolved against the page URL and deduplicated, and each resource is fetched with its bytes
 * counted but discarded. A failed resource is only listed as missing, while a failed page ends the
 * test as failed. abort sets stopped and cancels the call in flight, and the load thread then
 * returns without reporting.
 */
package melnenix.TestModule.Engine.Testers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Loads a web page as a browser would fetch it: the page, then every resource it embeds (src=...
 * and the href of its link elements), counting the bytes of all of them. The page's first byte
 * launches the test. The test is ok when all came, dropped when only some resources did, failed
 * when the page did not.
 */
public class QSWebTester extends QSGenericTester {
    /**
     * Group 1 is a quoted src value, or the href of a link tag, cut at the first quote or '#'. For
     * example, SRC="img/a.png#top" gives img/a.png. Unquoted values are not matched.
     */
    private static final Pattern RESOURCE = Pattern.compile(
            "(?:\\bsrc\\s*=\\s*|<link\\b[^>]*?\\bhref\\s*=\\s*)[\"']([^\"'#]+)[\"']", Pattern.CASE_INSENSITIVE);

    private OkHttpClient client;
    private HttpUrl pageUrl;
    /**
     * The call currently in progress, page or resource, so that abort from another thread can
     * cancel it.
     */
    private volatile Call mCall;
    private volatile boolean stopped = false;
    /**
     * Counts the page and all resources together; only the load thread updates it.
     */
    private long received = 0;

    public QSWebTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        setProgress(0);
        pageUrl = HttpUrl.parse(getAction().getResource());
        if (pageUrl == null) {
            icompletionHandler.onError(QSTestError.initialisationFailed, "invalid url: " + getAction().getResource(), null);
            return;
        }
        client = QOSI.getSharedHttpClient();
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler icompletionHandler) {
        // fetch uses the blocking execute, so the whole load runs off the caller's thread.
        new Thread(() -> load(icompletionHandler), "QSWebTester").start();
    }

    private void load(ICompletionHandler icompletionHandler) {
        HashMap map = new HashMap(6);
        map.put("calculationType", QSTimeCalculation.defaultTime);
        String page;
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            fetch(pageUrl, content);
            // Decoded as UTF-8 whatever charset the page declares; the text is used only to find
            // resource URLs.
            page = content.toString("UTF-8");
        } catch (IOException e) {
            // An exception caused by abort's cancel is not a result; the timeout path reports
            // instead.
            if (stopped) return;
            map.put("time", System.currentTimeMillis());
            map.put("status", QSTestStatus.failed);
            icompletionHandler.onError(QSTestError.failedDuringTest, "page not loaded: " + e.getMessage(), map);
            return;
        }
        // A LinkedHashSet fetches each distinct URL once, in the order it appears in the page.
        Set<HttpUrl> resources = new LinkedHashSet<>();
        Matcher matcher = RESOURCE.matcher(page);
        while (matcher.find()) {
            HttpUrl url = pageUrl.resolve(matcher.group(1).trim());
            if (url != null) resources.add(url);
        }
        List<String> missing = new ArrayList<>();
        int done = 0;
        for (HttpUrl url : resources) {
            try {
                fetch(url, null);
            } catch (IOException e) {
                // One failed resource does not stop the rest; it is only listed in the error
                // message.
                missing.add(url.toString());
            }
            if (stopped) return;
            // For example, 3 done of 4 gives 75. With no resources, the loop never runs, so there
            // is no division by zero.
            setProgress(100f * ++done / resources.size());
        }
        map.put("time", System.currentTimeMillis());
        map.put("nanoEndTime", System.nanoTime());
        map.putAll(launchMap());
        // For example, "3/4 resources" when one of four resources failed.
        setComment((resources.size() - missing.size()) + "/" + resources.size() + " resources");
        if (missing.isEmpty()) {
            map.put("status", QSTestStatus.ok);
            icompletionHandler.onSuccess(map);
        } else {
            // The page came but not everything it embeds, so the status is dropped rather than
            // failed.
            map.put("status", QSTestStatus.dropped);
            icompletionHandler.onError(QSTestError.failedDuringTest, "not loaded: " + missing, map);
        }
    }

    /** Downloads one resource whole, into content if it is given. */
    private void fetch(HttpUrl url, ByteArrayOutputStream content) throws IOException {
        // Stored before executing, so abort cancels whichever fetch is running.
        mCall = client.newCall(new Request.Builder().url(url).build());
        try (Response response = mCall.execute(); ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("response code " + response.code() + " for " + url);
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Only the first byte of the page sets the launch, because launchDate stays
                // non-null for all later chunks and fetches.
                if (launchDate == null) {
                    nanoLaunchTime = System.nanoTime();
                    launchDate = new Date();
                }
                if (content != null) content.write(buffer, 0, n);
                received += n;
                setDataTransfered(received);
            }
        }
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // abort sets stopped, so the load thread stops at its next check without calling the
        // handler.
        abort();
        HashMap map = launchMap();
        map.put("status", timeoutStatus());
        return map;
    }

    @Override
    public void abort() {
        stopped = true;
        if (mCall != null) mCall.cancel();
    }
}
