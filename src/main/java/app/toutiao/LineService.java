package app.toutiao;

import android.app.Activity;

public interface LineService extends Service {

    PlatformSession authorize(Activity activity, PassportAuthCallbackResult callback);
}
