/*
 * play follows a master playlist to its first variant, then loops over the media playlist. It
 * downloads each segment whose sequence number is new and counts the bytes of playlists and
 * segments alike. Any failure becomes text passed to ended together with the handler.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.QSAction;

/**
 * Plays an HLS stream: the playlist (or the first variant of a master playlist), then its segments
 * in order. A segment adds its #EXTINF seconds to the media held once it has come whole; playback,
 * launch and lags follow QSStreamTester. A playlist without #EXT-X-ENDLIST is live: it is loaded
 * again every half target duration for the segments added since.
 */
public class QSHLSStreamTester extends QSStreamTester {

    public QSHLSStreamTester(QSAction action, Context context) {
        super(action, context);
    }

    @Override
    protected void play(ICompletionHandler icompletionHandler) {
        // Stays null when a finite stream played to its end.
        String failure = null;
        try {
            HttpUrl playlistUrl = HttpUrl.get(streamUrl);
            String playlist = text(playlistUrl);
            if (playlist.contains("#EXT-X-STREAM-INF")) {
                // The variant is the line after the first #EXT-X-STREAM-INF tag, resolved against
                // the master playlist's URL.
                String variant = playlist.substring(playlist.indexOf("#EXT-X-STREAM-INF")).split("\n")[1].trim();
                playlistUrl = playlistUrl.resolve(variant);
                playlist = text(playlistUrl);
            }
            // next is the first sequence number not yet downloaded; it keeps a reloaded live
            // playlist from fetching segments twice.
            long next = 0;
            int done = 0;
            double seconds = 0;
            while (!stopped) {
                // After a reload with media sequence 120 and next at 123, segments 120 to 122 are
                // skipped.
                long sequence = Long.parseLong(tag(playlist, "#EXT-X-MEDIA-SEQUENCE:", "0"));
                String[] lines = playlist.split("\n");
                // Used only for finite streams: with 4 segments, progress is 50 after the second.
                int segments = playlist.split("#EXTINF:", -1).length - 1;
                double segmentSeconds = 0;
                for (String line : lines) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        // The duration is the number before the comma of #EXTINF.
                        segmentSeconds = Double.parseDouble(line.substring(8).split(",")[0]);
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        if (sequence >= next && !stopped) {
                            download(playlistUrl.resolve(line));
                            seconds += segmentSeconds;
                            mediaReceived(seconds);
                            next = sequence + 1;
                            if (!live()) {
                                setProgress(100f * ++done / segments);
                            }
                        }
                        sequence++;
                    }
                }
                if (playlist.contains("#EXT-X-ENDLIST")) {
                    break;
                }
                // Waits half the target duration: 6 s gives 3000 ms, and a missing tag counts as 2
                // s, giving 1000 ms.
                Thread.sleep((long) (Double.parseDouble(tag(playlist, "#EXT-X-TARGETDURATION:", "2")) * 500));
                playlist = text(playlistUrl);
            }
            // A live stream that stops, by an end tag or by stopped, counts as a failure.
            if (live()) {
                failure = "the live stream ended";
            }
        } catch (IOException | RuntimeException e) {
            failure = String.valueOf(e.getMessage());
        } catch (InterruptedException e) {
            failure = "interrupted";
        }
        ended(icompletionHandler, failure);
    }

    private static String tag(String playlist, String tag, String otherwise) {
        int at = playlist.indexOf(tag);
        // Returns the rest of the tag's line, or the fallback when the tag is absent.
        return at < 0 ? otherwise : playlist.substring(at + tag.length()).split("\n")[0].trim();
    }

    private String text(HttpUrl url) throws IOException {
        try (Response response = open(url.toString())) {
            String text = response.body().string();
            // Counts the characters of the decoded text as received data.
            count(text.length());
            return text;
        }
    }

    private void download(HttpUrl url) throws IOException {
        try (Response response = open(url.toString())) {
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[16384];
            // Segment bytes are read to the end only to be counted, then dropped.
            for (int n; (n = in.read(buffer)) != -1; ) {
                count(n);
            }
        }
    }
}
