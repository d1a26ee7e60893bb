package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.widget.LifecycleDialog;

/**
 * 账号管理提示弹窗：一段提示、一个确认按钮，以及可选的取消按钮（onCancel 为空时隐藏）
 */
class TipDialog extends LifecycleDialog {

    TipDialog(Context context, CharSequence content, int confirmText, Runnable onConfirm, Runnable onCancel) {
        super(context, R.style.lifecycle_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_tip, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        Button confirmButton = view.findViewById(R.id.btn_ok);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            onConfirm.run();
        });
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        if (onCancel == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(v -> {
                dismiss();
                onCancel.run();
            });
        }
        setContentView(view);
        setCancelable(false);
    }
}
