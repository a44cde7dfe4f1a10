package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's LitePalApplication: only keeps the application context that the
 * stand-in DataSupport opens its database with. assets/litepal.xml is not read.
 */
public class LitePalApplication {

    private static Context sContext;

    /**
     * A plain class here; the real LitePalApplication extends Application.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The context given to initialize, or null before it was called.
     */
    public static Context getContext() {
        return sContext;
    }
}
