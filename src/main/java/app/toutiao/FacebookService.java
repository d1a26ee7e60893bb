package app.toutiao;

import android.app.Activity;

import java.util.Collection;

public interface FacebookService extends Service {

    PlatformSession loginWithReadPermissions(Activity activity, Collection<String> permissions, PassportAuthCallbackResult callback);

    PlatformSession loginWithPublishPermissions(Activity activity, Collection<String> permissions, PassportAuthCallbackResult callback);
}
