package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;

import com.bytedance.ttgame.channel.R;

import app.toutiao.DialogCallback;

/**
 * 解绑确认
 */
public class UnbindTipDialog extends TipDialog {

    private UnbindTipDialog(Context context, DialogCallback callback) {
        super(context, context.getString(R.string.gsdk_account_unbind_tip), R.string.gsdk_account_unbind,
                callback::onConfirm, callback::onCancel);
    }

    public static UnbindTipDialog create(Context context, DialogCallback callback) {
        return new UnbindTipDialog(context, callback);
    }
}
