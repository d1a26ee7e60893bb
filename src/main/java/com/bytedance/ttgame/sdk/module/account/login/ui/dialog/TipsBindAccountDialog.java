package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.app.Activity;

import com.bytedance.ttgame.channel.R;

/**
 * Shown before a guest login: a guest account can be lost, bind a platform instead, or enter as a guest.
 */
public class TipsBindAccountDialog extends TipsDialog {

    public interface BindAccountListener {
        void onBind();

        void onEnter();
    }

    private TipsBindAccountDialog(Activity activity, BindAccountListener listener) {
        super(activity, R.string.gsdk_account_guest_tips, R.string.gsdk_account_guest_go_bind,
                R.string.gsdk_account_guest_enter, listener::onBind, listener::onEnter);
    }

    public static TipsBindAccountDialog create(Activity activity, BindAccountListener listener) {
        return new TipsBindAccountDialog(activity, listener);
    }
}
