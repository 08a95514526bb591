package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import okhttp3.HttpUrl;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.Utils.StreamingUtils.YouTubeUtility;

/**
 * Plays a video of the video site: the resource is the video's page (its id in "v", or its last
 * path segment); YouTubeUtility asks the site for the stream of the quality in the extra (or
 * DEFAULT_QUALITY), which is then played as a progressive stream.
 */
public class QSYoutubeTester extends QSStreamTester {
    static final String DEFAULT_QUALITY = "18";

    public QSYoutubeTester(QSAction action, Context context) {
        super(action, context);
    }

    @Override
    public void initialize(final ICompletionHandler icompletionHandler) {
        setProgress(0);
        client = QOSI.getSharedHttpClient();
        Uri page = Uri.parse(getAction().getResource());
        final String videoId = page.getQueryParameter("v") != null ? page.getQueryParameter("v") : page.getLastPathSegment();
        final String quality = getAction().getExtra() instanceof QSExtraConfigurationYoutube
                ? ((QSExtraConfigurationYoutube) getAction().getExtra()).getQuality() : DEFAULT_QUALITY;
        final boolean https = "https".equals(page.getScheme());
        new Thread(() -> {
            String url;
            try {
                url = YouTubeUtility.calculateYouTubeUrl(context, quality, true, videoId, https);
            } catch (IOException | NumberFormatException e) {
                url = "YOUTUBE_QUERY_ERROR=" + e;
            }
            if (url == null || HttpUrl.parse(url) == null) {
                icompletionHandler.onError(QSTestError.notFound, "no stream for video " + videoId + ": " + url, null);
            } else {
                streamUrl = url;
                icompletionHandler.onSuccess(null);
            }
        }, "QSYoutubeTester").start();
    }
}
