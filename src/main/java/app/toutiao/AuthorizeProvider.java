/*
 * The contract between the login flow and a provider implementation: init it once, start
 * authorization, then feed activity results back. The fast-login and bind methods do nothing
 * unless they are overridden.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface AuthorizeProvider {



    void init(Context context);

    void authorize(Activity activity, PlatformType platformType, LoginPlatform.AuthCallback authListener, String lastLoginType);

    default void authorize(Activity activity, PlatformType platformType, LoginPlatform.AuthCallback authListener, String lastLoginType, boolean isExecuteByFastLogin){};

    default void authorizeForBind(Activity activity, PlatformType platformType, AuthorizeService.BindListener bindListener){};

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
