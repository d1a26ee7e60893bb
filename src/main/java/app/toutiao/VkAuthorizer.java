/*
 * Requests VK login with scopes derived from VkPermission values and turns the result delivered to
 * the activity into a Bundle or a PlatformError for the passport callback. authorize calls
 * VK.login and returns a VkResultHandler that holds the callback. The caller must pass the
 * activity's onActivityResult to that handler, which builds a VKAuthCallback and hands the result
 * to VK.onActivityResult.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VkAuthorizer implements VkService {

    private static final String CANCEL_MESSAGE = "Cancel";
    private static final String UNKNOWN_MESSAGE = "Unknown";

    static class VkResultHandler implements PlatformSession {

        PassportAuthCallbackResult callback;

        public VkResultHandler(PassportAuthCallbackResult callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resCode, Intent data) {

            VKAuthCallback vkAuthCallback = new VKAuthCallback() {
                @Override
                public void onLogin(@NotNull VKAccessToken token) {

                    Bundle bundle = new Bundle();
                    bundle.putString("phone_access_key", token.getPhoneAccessKey());
                    bundle.putString("phone", token.getPhone());
                    bundle.putString("access_token", token.getAccessToken());
                    bundle.putLong("created", token.getCreated());
                    bundle.putString("email", token.getEmail());
                    bundle.putString("secret", token.getSecret());
                    // A user id of 0 is left out of the bundle, so a missing user_id key means no
                    // id was given.
                    if (token.getUserId() != 0) {
                        bundle.putInt("user_id", token.getUserId());
                    }

                    callback.onSuccess(bundle);
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    PlatformError error = new PlatformError();
                    // The raw VK error code is kept as a string, and any code other than 1 is
                    // reported with the generic Unknown message.
                    error.platformErrorCode = String.valueOf(errorCode);
                    // error code 1 is treated as a user cancel
                    if (errorCode == 1) {
                        error.isCancel = true;
                        error.platformErrorMsg = CANCEL_MESSAGE;
                        callback.onError(error);
                    } else {
                        error.platformErrorMsg = UNKNOWN_MESSAGE;
                        callback.onError(error);
                    }
                }
            };

            // Replacing a null Intent with an empty one means VK.onActivityResult always receives
            // an Intent, for example when the login screen returns without data.
            if (data == null) {
                data = new Intent();
            }
            VK.onActivityResult(requestCode, resCode, data, vkAuthCallback);
        }
    }

    @Override
    public PlatformSession authorize(Activity activity, PassportAuthCallbackResult callback) {
        List<VkPermission> permissions = Arrays.asList(VkPermission.WALL);
        return authorize(activity, permissions, callback);
    }

    @Override
    public PlatformSession authorize(Activity activity, List<VkPermission> permissions, PassportAuthCallbackResult callback) {
        List<VKScope> scopes = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            // Each permission maps to the VKScope constant with the same name. A permission with
            // no matching constant makes valueOf throw IllegalArgumentException.
            VKScope scope = VKScope.valueOf(permissions.get(i).name());
            scopes.add(scope);
        }
        // OFFLINE is always appended, so the default one-permission overload requests WALL and
        // OFFLINE.
        scopes.add(VKScope.OFFLINE);
        VK.login(activity, scopes);
        return new VkResultHandler(callback);
    }

}
