package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;

import com.bytedance.ttgame.channel.R;

/**
 * 仅剩一个绑定时的提示：不能解绑，只有“知道了”
 */
public class UnbindAlertDialog extends TipDialog {

    private UnbindAlertDialog(Context context, Runnable onKnown) {
        super(context, context.getString(R.string.gsdk_account_unbind_alert), R.string.gsdk_account_known, onKnown, null);
    }

    public static UnbindAlertDialog create(Context context, Runnable onKnown) {
        return new UnbindAlertDialog(context, onKnown);
    }
}
