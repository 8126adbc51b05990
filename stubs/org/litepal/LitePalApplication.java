/*
 * Stand-in for the LitePal ORM library (org.litepal), which Maven Central does not serve: only the
 * members this project calls. The application that extends it gives LitePal its context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * The running application, which the stand-in's database is opened with.
     */
    public static Context getContext() {
        return sContext;
    }
}
