package qosi.fr.usingqosiframework.base;

import android.app.Application;

/**
 * The application: what the screens share.
 */
public class QosiApp extends Application {

    /** The last known location, as text; null while none is known. */
    public static String lastLocationString;

    public static SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager();
    }
}
