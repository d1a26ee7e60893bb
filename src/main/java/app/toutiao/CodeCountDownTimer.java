package app.toutiao;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重发倒计时：倒计时期间按钮不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText(text);
    }
}
