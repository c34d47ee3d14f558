/*
 * Keeps one process-wide Context in a static field, filled by setAppContext or, on first read,
 * from AppContextProvider.getContext, and exposes that context's files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class AppContextHolder {
    private static Context appContext = null;

    public static final Context getAppContext() {
        if (appContext == null) {
            appContext = AppContextProvider.getContext();
        }
        return appContext;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Throws NullPointerException when neither setAppContext nor the provider has supplied a
     * context.
     */
    public static final File getFilesDirectory() {
        return getAppContext().getFilesDir();
    }
}
