/*
 * Shows short custom toasts, centered on screen, built from an inflated layout and given either a
 * string resource or text. Both resource entry points end in showCustomToast, which sizes the text
 * view by message length and fades the view in.
 */
package app.toutiao;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.DisplayUtils;

public class ToastUtils {
    /**
     * 顯示自定義的 Toast 提示
     *
     * @param messageId 提示信息對應的 strings.xml 裏的字串常量
     */
    public static void showToast(int messageId) {
        // Uses the SDK's stored application context, so no context is needed. If none is stored,
        // nothing is shown.
        if (SdkCoreData.getInstance().getAppContext( )!= null) {
            showToastWithRes(SdkCoreData.getInstance().getAppContext(), messageId);
        }
    }

    /**
     * 顯示自定義的 Toast 提示
     *
     * @param context   上下文
     * @param messageId 提示信息對應的 strings.xml中的字符串常量 ID
     */
    public static void showToastWithRes(Context context, @StringRes int messageId) {
        // getText keeps any styling in the string resource.
        CharSequence msg = context.getResources().getText(messageId);
        showCustomToast(context, msg);
    }

    public static void showCustomToast(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Inflating with a null parent drops the root's XML layout params.
        View customToastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        fadeInView(customToastView);
        TextView tvCustomToast = customToastView.findViewById(R.id.tv_custom_toast);
        // The cast requires the text view's parent in layout_custom_toast to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCustomToast.getLayoutParams();



        if (!TextUtils.isEmpty(message)) {
            int length = message.length();
            // Messages longer than 8 characters get a fixed 136dp width with wrap-content height
            // so that they wrap, while shorter ones keep the layout's width. Both get 16dp margins
            // on every side. Example: "Saved" keeps the XML width, and "Network error" (13
            // characters) is fixed at 136dp.
            if (length > 8) {
                int margin = DisplayUtils.dip2px(context, 16);
                int marginTop = DisplayUtils.dip2px(context, 16);

                int width = DisplayUtils.dip2px(context, 136);
                layoutParams.width = width;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(margin, marginTop, margin, marginTop);

            } else {
                int margin = DisplayUtils.dip2px(context, 16);
                int marginTop = DisplayUtils.dip2px(context, 16);

                layoutParams.setMargins(margin, marginTop, margin, marginTop);
            }
        }
        tvCustomToast.setGravity(Gravity.CENTER);

        tvCustomToast.setLayoutParams(layoutParams);
        tvCustomToast.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customToastView);
        toast.show();
    }

    private static void fadeInView(View view){
        // Fades alpha from 0 to 1 over 100 ms, and is started just before the toast is shown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(100);
        animator.start();
    }
}
