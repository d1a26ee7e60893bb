package com.bytedance.ttgame.sdk.module.account.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import timber.log.Timber;

/**
 * Shows the message of a failed login step to the user, and logs the platform authorization results.
 */
public class PlatformDebug {
    private static final String TAG = "PlatformDebug";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String message) {
        Context target = context != null ? context : appContext;
        if (target != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onSuccess(Bundle bundle) {
        Timber.tag(TAG).d("authorize success %s", bundle);
    }

    public static void onError(String message) {
        Timber.tag(TAG).d("authorize error %s", message);
    }
}
