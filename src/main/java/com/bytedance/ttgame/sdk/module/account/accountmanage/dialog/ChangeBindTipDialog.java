package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;

import com.bytedance.ttgame.channel.R;

/**
 * 单绑定模式下换绑确认：原绑定将被替换
 */
public class ChangeBindTipDialog extends TipDialog {

    public interface Callback {
        void onChange();

        void onCancel();
    }

    private ChangeBindTipDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.gsdk_account_change_bind_tip), R.string.gsdk_account_change_bind,
                callback::onChange, callback::onCancel);
    }

    public static ChangeBindTipDialog create(Context context, Callback callback) {
        return new ChangeBindTipDialog(context, callback);
    }
}
