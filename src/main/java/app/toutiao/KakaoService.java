package app.toutiao;

import android.app.Activity;

public interface KakaoService extends Service {

    PlatformSession authorize(Activity activity, PassportAuthCallbackResult callback);

    void onDestroy();
}
