package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.app.Activity;

import com.bytedance.ttgame.channel.R;

/**
 * Asks whether the guest account of this device is bound to the platform account that just logged in.
 */
public class TipsAuthBindVisitorDialog extends TipsDialog {

    public interface VisitorBindListener {
        void onBind();

        void onCancel();
    }

    private TipsAuthBindVisitorDialog(Activity activity, VisitorBindListener listener) {
        super(activity, R.string.gsdk_account_bind_visitor_tips, R.string.gsdk_account_cancel,
                R.string.gsdk_account_bind_visitor_confirm, listener::onCancel, listener::onBind);
    }

    public static TipsAuthBindVisitorDialog create(Activity activity, VisitorBindListener listener) {
        return new TipsAuthBindVisitorDialog(activity, listener);
    }
}
