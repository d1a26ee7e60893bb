/*
 * Re-wraps the view's text once, after its first global layout, by inserting line breaks wherever
 * the next character would push the current line past the width inside the padding. Each
 * constructor registers the view as its own layout listener. onGlobalLayout removes that listener
 * before doing anything else, then replaces the text with the wrapped copy.
 */
package app.toutiao;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoWrapTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean enabled = true;

    public AutoWrapTextView(Context context) {
        super(context);
        registerLayoutListener();
    }

    public AutoWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public AutoWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 手动换行
     */
    private String wrapText(AppCompatTextView appCompatTextView) {

        // Only the space between the left and right padding counts. A width of zero or less means
        // layout has not sized the view yet, and null is returned.
        float textWidth = appCompatTextView.getWidth() - appCompatTextView.getPaddingLeft() -
                appCompatTextView.getPaddingRight();
        if (textWidth <= 0) {
            return null;
        }

        String text = appCompatTextView.getText().toString();
        StringBuilder resultBuilder = new StringBuilder();

        Paint paint = appCompatTextView.getPaint();
        int lastIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char word = text.charAt(i);
            // 如果是开始为空格，则不做处理
            if (lastIndex == i && word == ' ') {
                lastIndex++;
                continue;
            }

            // The width is measured from the line start through the current character. For
            // example, with a width of 100 and characters 30 wide, "abc" measures 90 and fits,
            // while "abcd" measures 120 and does not.
            float wordWidth = paint.measureText(text.substring(lastIndex, i + 1));
            // a single character wider than the line still goes on its own line
            if (wordWidth <= textWidth || lastIndex == i) {
                resultBuilder.append(word);
            } else {
                // After the break, lastIndex points at the character that did not fit and i is
                // stepped back, so the loop handles that character again as the first on the new
                // line. In the example above the result is "abc\nd".
                resultBuilder.append("\n");
                lastIndex = i;
                i--;
            }
        }

        return resultBuilder.toString();
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the wrap run only once, even though setText causes
        // another layout. If the width is not yet positive, the text stays as it is and no later
        // layout retries.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String text = wrapText(this);
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }
}
