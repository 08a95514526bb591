/*
 * Stand-in for the outside services the media and social tests reach (a video site, streaming
 * servers, a post service), served by BackendServer under testfiles/. Media is generated: its
 * headers are real, its payload random bytes, at MEDIA_RATE bytes per second of media.
 *
 *   GET  get_video_info?video_id=<N>s   form-encoded answer whose player_response names the stream video/<N>s.mp4
 *   GET  video/<N>s.mp4[?rate=P]        an MP4 (ftyp, moov/mvhd, mdat) of N seconds; served at P% of its media
 *                                       rate if P is given, else at once
 *   GET  hls/<N>s.m3u8                  an HLS playlist of N one-second segments, seg/<i>/<MEDIA_RATE>.ts
 *   GET  live/tv.m3u8                   a live HLS playlist: the last 3 one-second segments, numbered by the
 *                                       clock's seconds
 *   GET  live/audio.mp3                 a live MP3 stream (128 kbit/s, 44.1 kHz frames): a second at once, then
 *                                       in real time, until the client leaves
 *   POST post                           takes a form "status=..." -> {"content":{"id":n,"length":bytes}}
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaSite {
    static final int MEDIA_RATE = 50000;
    private static final Pattern SECONDS = Pattern.compile("(\\d+)s\\.(mp4|m3u8)");
    /** An MPEG-1 layer III frame: 128 kbit/s, 44.1 kHz, 1152 samples, no padding. */
    private static final int FRAME_BYTES = 417;
    private static final AtomicLong lastPostId = new AtomicLong();

    private MediaSite() {
    }

    /** Answers the request if it is one of the paths above; false otherwise. */
    static boolean serve(HttpExchange ex, List<String> path, String method, String host) throws IOException {
        String where = String.join("/", path);
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        Matcher seconds = SECONDS.matcher(path.isEmpty() ? "" : path.get(path.size() - 1));
        boolean timed = seconds.matches();
        if (where.equals("get_video_info")) {
            Matcher id = Pattern.compile("(?:^|&)video_id=(\\d+s)(?:&|$)").matcher(query);
            String answer = "status=fail&reason=unknown+video";
            if (id.find()) {
                String stream = "http://" + host + "/testfiles/video/" + id.group(1) + ".mp4";
                String player = "{\"streamingData\":{\"formats\":[{\"itag\":18,\"url\":\"" + stream + "\"},{\"itag\":22,\"url\":\"" + stream + "\"}]}}";
                answer = "status=ok&player_response=" + URLEncoder.encode(player, "UTF-8");
            }
            BackendServer.send(ex, 200, "application/x-www-form-urlencoded", answer.getBytes(StandardCharsets.UTF_8));
        } else if (where.startsWith("video/") && timed && seconds.group(2).equals("mp4")) {
            Matcher rate = Pattern.compile("(?:^|&)rate=(\\d+)").matcher(query);
            mp4(ex, Integer.parseInt(seconds.group(1)), rate.find() ? Integer.parseInt(rate.group(1)) : 0);
        } else if (where.startsWith("hls/") && timed && seconds.group(2).equals("m3u8")) {
            String playlist = playlist(0, Integer.parseInt(seconds.group(1)) - 1) + "#EXT-X-ENDLIST\n";
            BackendServer.send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        } else if (where.equals("live/tv.m3u8")) {
            long last = System.currentTimeMillis() / 1000;
            BackendServer.send(ex, 200, "application/vnd.apple.mpegurl", playlist(last - 2, last).getBytes(StandardCharsets.UTF_8));
        } else if (where.equals("live/audio.mp3")) {
            audio(ex);
        } else if (where.equals("post") && method.equals("POST")) {
            byte[] form = ex.getRequestBody().readAllBytes();
            String status = URLDecoder.decode(new String(form, StandardCharsets.UTF_8).replaceFirst("^status=", ""), "UTF-8");
            if (status.isEmpty()) {
                BackendServer.json(ex, 400, "empty status");
            } else {
                BackendServer.json(ex, 200, BackendServer.map("id", lastPostId.incrementAndGet(), "length", form.length));
            }
        } else {
            return false;
        }
        return true;
    }

    /** An HLS playlist's header and its one-second segments seg/<i>/<MEDIA_RATE>.ts, i from first to last. */
    private static String playlist(long first, long last) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long i = first; i <= last; i++) playlist.append("#EXTINF:1.0,\nseg/").append(i).append('/').append(MEDIA_RATE).append(".ts\n");
        return playlist.toString();
    }

    /** ftyp, moov holding an mvhd (version 0, timescale 1000), then mdat: seconds * MEDIA_RATE bytes in all. */
    private static void mp4(HttpExchange ex, int seconds, int ratePercent) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(ByteBuffer.allocate(20).putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isom".getBytes(StandardCharsets.US_ASCII)).array());
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        mvhd.position(48);
        mvhd.putInt(0x10000).position(64);
        mvhd.putInt(0x10000).position(80);
        mvhd.putInt(0x40000000).position(104);
        mvhd.putInt(2);
        header.write(ByteBuffer.allocate(8).putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).array());
        header.write(mvhd.array());
        long total = (long) seconds * MEDIA_RATE;
        header.write(ByteBuffer.allocate(8).putInt((int) (total - header.size())).put("mdat".getBytes(StandardCharsets.US_ASCII)).array());
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(200, total);
        OutputStream out = ex.getResponseBody();
        out.write(header.toByteArray());
        byte[] chunk = new byte[5000];
        new Random(seconds).nextBytes(chunk);
        long start = System.nanoTime();
        for (long sent = header.size(); sent < total; sent += chunk.length) {
            out.write(chunk, 0, (int) Math.min(chunk.length, total - sent));
            out.flush();
            if (ratePercent > 0) pace(start, sent, MEDIA_RATE * ratePercent / 100.0);
        }
    }

    /** Frames of 417 bytes, each 1152/44100 s of sound: the first second at once, the rest in real time. */
    private static void audio(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        byte[] frame = new byte[FRAME_BYTES];
        new Random(1).nextBytes(frame);
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x00;
        long start = System.nanoTime();
        double bytesPerSecond = FRAME_BYTES * 44100.0 / 1152;
        try {
            for (long sent = 0; System.nanoTime() - start < 600_000_000_000L; sent += FRAME_BYTES) {
                out.write(frame);
                out.flush();
                pace(start, sent - (long) bytesPerSecond, bytesPerSecond);
            }
        } catch (IOException e) {
            // the listener left
        }
    }

    /** Sleeps until sent bytes are due at bytesPerSecond from start. */
    private static void pace(long start, long sent, double bytesPerSecond) {
        long due = start + (long) (sent / bytesPerSecond * 1e9);
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
