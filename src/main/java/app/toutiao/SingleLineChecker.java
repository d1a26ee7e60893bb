package app.toutiao;

import android.text.TextPaint;
import android.widget.TextView;

public class SingleLineChecker {

    public interface SingleLineListener {
        void isSingleLine(boolean isSingleLine);
    }

    public static void isSingleLine(TextView textView, SingleLineListener listener) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            TextPaint textPaint = textView.getPaint();
            textPaint.setTextSize(textView.getTextSize());
            int width = (int) (textPaint.measureText(textView.getText().toString().trim())) ;
            if(width > textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight()) {
                listener.isSingleLine(false);
            } else {
                listener.isSingleLine(true);
            }
        });
    }
}
