package app.toutiao;

import android.app.Activity;

public interface TwitterService extends Service {

    PlatformSession authorize(Activity activity, PassportAuthCallbackResult callback);
}
