package app.toutiao;

import android.app.Activity;

public interface GoogleService extends Service {

    PlatformSession authorize(Activity activity, int mode, PassportAuthCallbackResult callback);

    void googleSignOut();
}
