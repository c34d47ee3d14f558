/*
 * Fetches an image over HTTP on a background thread, decodes it and stores the bitmap in
 * DownloadCache; nothing is returned to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import org.apache.http.MethodNotSupportedException;

final class ImageDownloadTask extends AsyncTask<String, Void, Void> {
    final DownloadMonitor owner;

    ImageDownloadTask(DownloadMonitor paramDownloadMonitor) {
        super();
        owner = paramDownloadMonitor;
    }

    /**
     * Expects at least two arguments: index 0 is the URL and index 1 the cache key. A stream that
     * does not decode leaves the cache unchanged, and MethodNotSupportedException is swallowed the
     * same way.
     */
    private static Void loadBitmap(String... paramVarArgs) {
        String url = paramVarArgs[0];
        String cacheKey = paramVarArgs[1];
        try {
            Bitmap localBitmap = BitmapFactory.decodeStream(ExtHttpClient.request("GET", url, null));
            if (localBitmap != null) {
                DownloadCache.getInstance().putBitmap(cacheKey, localBitmap);
            }
        } catch (MethodNotSupportedException e) {
        }
        return null;
    }

    @Override
    protected final Void doInBackground(String... paramVarArgs) {
        return loadBitmap(paramVarArgs);
    }
}
