package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.content.Context;

import com.bytedance.ttgame.channel.R;

/**
 * Confirms that a history account is removed from this device's list.
 */
public class DeleteAccountDialog extends TipsDialog {

    public interface DeleteAccountListener {
        void onCancel();

        void onDelete();
    }

    private DeleteAccountDialog(Context context, DeleteAccountListener listener) {
        super(context, R.string.gsdk_account_delete_tips, R.string.gsdk_account_cancel,
                R.string.gsdk_account_delete_confirm, listener::onCancel, listener::onDelete);
    }

    public static DeleteAccountDialog create(Context context, DeleteAccountListener listener) {
        return new DeleteAccountDialog(context, listener);
    }
}
