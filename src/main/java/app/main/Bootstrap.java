package app.main;

import android.app.Application;

/**
 * Readies the application when the game's home activity starts: the SDK's texts read through the application
 * context (toasts, messages) follow the SDK's current language.
 */
public class Bootstrap {

    public static void setup(Application application) {
        ContextHelper.prepare(application);
    }
}
