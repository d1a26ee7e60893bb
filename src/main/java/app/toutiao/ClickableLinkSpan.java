/*
 * A clickable span for links in agreement text: clicks go to the listener given at construction,
 * and the linked text is drawn underlined in the given color.
 */
package app.toutiao;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 设置协议中的可点击联结
 */
public class ClickableLinkSpan extends ClickableSpan {

    private View.OnClickListener clickListener;
    private int mColor;

    public ClickableLinkSpan(View.OnClickListener listener, int color) {
        super();
        this.mColor = color;
        this.clickListener = listener;
    }


    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener, clicks do nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        //设置颜色
        ds.setColor(mColor);
        //下划线
        ds.setUnderlineText(true);
    }
}
