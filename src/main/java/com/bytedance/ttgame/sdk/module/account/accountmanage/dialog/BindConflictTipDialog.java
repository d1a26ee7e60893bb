package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;

import com.bytedance.ttgame.channel.R;

import app.toutiao.DialogCallback;

/**
 * 绑定冲突（-1014，该第三方账号已绑定其他游戏账号）：确认则强制换绑，取消则放弃
 */
public class BindConflictTipDialog extends TipDialog {

    private BindConflictTipDialog(Context context, DialogCallback callback, String errorMsg) {
        super(context, errorMsg, R.string.gsdk_account_force_rebind, callback::onConfirm, callback::onCancel);
    }

    public static BindConflictTipDialog create(Context context, DialogCallback callback, String errorMsg) {
        return new BindConflictTipDialog(context, callback, errorMsg);
    }
}
