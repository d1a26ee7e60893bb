package com.bytedance.ttgame.sdk.module.ui;

import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ttgame.framework.module.widget.LifecycleDialog;

import app.toutiao.LoadingDialogHost;

/**
 * The SDK's screens: an activity that can cover itself with a loading dialog while a call runs.
 */
public class BaseGameActivity extends AppCompatActivity implements LoadingDialogHost {
    private LifecycleDialog loadingDialog;

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LifecycleDialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissLifecycleDialog();
        }
    }
}
