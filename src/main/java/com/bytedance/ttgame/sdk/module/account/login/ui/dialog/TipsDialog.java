package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.widget.LifecycleDialog;

/**
 * A tip of the login screens: a message, a cancel button and a confirm button. Either button closes it.
 */
class TipsDialog extends LifecycleDialog {
    private final int messageId;
    private final int cancelId;
    private final int confirmId;
    private final Runnable onCancel;
    private final Runnable onConfirm;

    TipsDialog(Context context, int messageId, int cancelId, int confirmId, Runnable onCancel, Runnable onConfirm) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.messageId = messageId;
        this.cancelId = cancelId;
        this.confirmId = confirmId;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_tips);
        ((TextView) findViewById(R.id.tv_tips_content)).setText(messageId);
        Button cancel = findViewById(R.id.btn_tips_cancel);
        cancel.setText(cancelId);
        cancel.setOnClickListener(v -> {
            dismiss();
            onCancel.run();
        });
        Button confirm = findViewById(R.id.btn_tips_confirm);
        confirm.setText(confirmId);
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm.run();
        });
    }
}
