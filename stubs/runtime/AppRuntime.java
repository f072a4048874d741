/* Stand-in for the ad SDK's runtime: it gives the running app's Resources. */
package runtime;

import android.content.res.Resources;

import com.prilavex.galrevik.AppNotify;

public final class AppRuntime {
    private static final AppRuntime instance = new AppRuntime();

    public static AppRuntime getInstance() {
        return instance;
    }

    /** The running app's Resources, or null when no app runs. */
    public Resources getResources() {
        AppNotify app = AppNotify.getInstance();
        return app == null ? null : app.getResources();
    }
}
