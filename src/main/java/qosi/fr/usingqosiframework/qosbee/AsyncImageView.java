/*
 * Shows a mobile operator's logo, chosen by an MCCMNC code, inside an ImageView that loads itself
 * as soon as it is built. Each constructor stores its fields and then calls setup, which formats a
 * URL from a string resource and asks downloadBitmap for an image. On a cache hit, the cached
 * bitmap is shown and the listener fires before the constructor returns. On a miss, a placeholder
 * is shown and a DownloadTask fetches the image off the UI thread. Its onPostExecute marks the
 * view ready, caches the result under the MCCMNC and notifies the same OnDownloadCompleted
 * listener.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qosi.fr.usingqosiframework.R;

public class AsyncImageView extends ImageView {

    Bitmap mBitmap = null;
    /**
     * Becomes true on a cache hit or when the download task ends, including a failed download; it
     * is never reset.
     */
    private boolean isReady = false;
    Context mContext;
    /**
     * Always this view; the inner DownloadTask sets the downloaded image through it.
     */
    AsyncImageView rootView;
    /**
     * Serves both as the argument substituted into the URL pattern and as the cache key.
     */
    String MCCMNC;
    /**
     * Either a private one-entry cache or one passed in and shared by several views, so views with
     * the same MCCMNC can reuse one logo.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    OnDownloadCompleted delegate;


    public AsyncImageView(Context context, String mccmnc) {
        super(context);
        mContext = context;
        MCCMNC = mccmnc;
        rootView = this;
        // a cache of its own for its one logo, and no listener to tell
        mMemoryCache = new LruCache<>(1);
        delegate = () -> { };
        setup();
    }

    /**
     * Stores every field before setup runs, because setup reads mContext, MCCMNC, the cache and
     * the delegate at once.
     */
    public AsyncImageView(Context context, String mccmnc, LruCache<String, Bitmap> memoryCache, OnDownloadCompleted delegateMethod) {
        super(context);
        MCCMNC = mccmnc;
        rootView = this;
        mMemoryCache = memoryCache;
        mContext = context;
        delegate = delegateMethod;

        setup();
    }

    public boolean isReady() {
        return isReady;
    }

    private void setup() {

        // The string resource is a format pattern; MCCMNC is substituted into it to form the logo
        // address.
        String url = String.format(mContext.getString(R.string.operator_logo_url), MCCMNC);
        Bitmap bitmapDownloaded = downloadBitmap(url);
        this.setImageBitmap(bitmapDownloaded);
        int vInsetDp = 10;
        int hInsteDp = 10;
        int vInsetPx = getPixelsFromDP(vInsetDp);
        int hInsetPx = getPixelsFromDP(hInsteDp);
        // setPadding takes left, top, right, bottom, so the vertical inset goes to left and top
        // and the horizontal one to right and bottom; both are 10 dp here.
        this.setPadding(vInsetPx, vInsetPx, hInsetPx, hInsetPx);
    }

    /**
     * The url is used only on a cache miss, and the result is shown at once, so the placeholder
     * stays on screen until onPostExecute replaces it.
     */
    private Bitmap downloadBitmap(String url) {
        //first check the cache
        Bitmap cachedBitmap = getBitmapFromMemCache(MCCMNC);

        if(cachedBitmap != null)
        {
            //call listener
            isReady = true;
            // Runs synchronously inside the constructor, so the listener cannot yet hold a
            // reference to this view.
            delegate.downloadCompleted();
            return cachedBitmap;
        }
        else {
            Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oval60);
            DownloadTask task = new DownloadTask(delegate);
            // AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread,
            // where setting the image is allowed.
            task.execute(url);
            return placeholderBitmap;
        }
    }

    /**
     * Rounds dp to the nearest pixel: with density 2.75, 10 * 2.75 + 0.5 = 28.0, giving 28 px;
     * with density 2.0, 20.5 truncates to 20.
     */
    private int getPixelsFromDP(int input) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (input * scale + 0.5f);
        return pixels;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored for a key wins, and a null key or null bitmap is ignored; the
        // value put returns is not used.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            Bitmap returnedBitmap = mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Being an inner class, it updates the outer view's isReady, its cache and its image directly.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Bitmap> {
        Bitmap mResultBitmap;
        /**
         * Shadows the outer delegate but holds the same object, passed in from downloadBitmap.
         */
        OnDownloadCompleted delegate = null;

        public DownloadTask (OnDownloadCompleted delegateMethod) {
            delegate = delegateMethod;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(strings[0]).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    if (inputStream != null) {
                        mResultBitmap = BitmapFactory.decodeStream(inputStream);
                        return mResultBitmap;
                    } else return null;
                } else return null;
            } catch (Exception e) {
                Log.e("asyncImage", "error :" + (e != null ? e.toString() : " null"));
                return null;
            } finally {
                // Disconnects on every path, including the early returns and the catch.
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Set before the null check below, so a failed download still counts as ready.
            isReady = true;
            super.onPostExecute(bitmap);

            if (rootView != null) {
                // A null result is skipped by addBitmapToMemoryCache, so the next view with this
                // MCCMNC downloads again.
                addBitmapToMemoryCache(MCCMNC, bitmap);
                rootView.setImageBitmap(bitmap);
            }

            // Fires the listener once per download task.
            delegate.downloadCompleted();
        }
    }

}
