/*
 * Reports asynchronously whether a TextView's text fits on one line. It waits for the next layout
 * pass, then compares the text's measured width with the view's content width.
 */
package app.toutiao;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class SingleLineChecker {

    public interface SingleLineListener {
        void isSingleLine(boolean isSingleLine);
    }

    public static void isSingleLine(TextView textView, SingleLineListener listener) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs only once, on the first layout after
                // registration.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint textPaint = textView.getPaint();
                textPaint.setTextSize(textView.getTextSize());
                int width = (int) (textPaint.measureText(textView.getText().toString().trim())) ;
                // Content width is the view width minus the left and right padding. With a width
                // of 300 and padding of 10 on each side, 280 is available, so text measuring 290
                // reports false; the text is trimmed, so leading and trailing spaces do not count.
                if(width > textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight()) {
                    listener.isSingleLine(false);
                } else {
                    listener.isSingleLine(true);
                }
            }
        });
    }
}
