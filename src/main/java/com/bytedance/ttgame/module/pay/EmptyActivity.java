/*
 * Invisible helper activity that performs one activity-for-result launch or permission request for
 * handlers held in static fields, forwards the outcome to them and finishes itself. Callers set
 * the handlers before starting it; they are cleared once it finishes.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.toutiao.ActivityHelper;

import java.io.Serializable;

import timber.log.Timber;

public class EmptyActivity extends Activity {
    public static final String CUSTOM_DATA = "custom_data";

    public static ActivityHelper.PermissionHandler requestPermissionResult;
    public static ActivityHelper.ActivityResultHandler doActivityResult;
    /**
     * Read in onCreate before any window setup, so it must be set before this activity starts.
     */
    public static boolean shouldFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("lihua").d("onCreate: ");
        if (shouldFullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Null when the starting intent carries no CUSTOM_DATA extra; the value is passed to the
        // handler as is.
        Serializable customData = getIntent().getSerializableExtra(CUSTOM_DATA);
        // A non-null savedInstanceState means the activity was recreated and the earlier instance
        // already made the request, so it is not repeated.
        if (savedInstanceState == null && doActivityResult != null) {
            doActivityResult.doStartActivityForResult(this, customData);
        }
        if (savedInstanceState == null && requestPermissionResult != null) {
            requestPermissionResult.requestPermission(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag("lihua").d("onDestroy: ");
        // Handlers are cleared only on a real finish, so a destroy for recreation keeps them for
        // the new instance's result callbacks.
        if (isFinishing()) {
            doActivityResult = null;
            requestPermissionResult = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionResult != null) {
            requestPermissionResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Finishing after any result leads to onDestroy clearing the static handlers.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Timber.tag("lihua").d("onActivityResult: ");
        if (doActivityResult != null) {
            doActivityResult.onActivityResult(requestCode, resultCode, intent);
        }
        finish();
    }
}
