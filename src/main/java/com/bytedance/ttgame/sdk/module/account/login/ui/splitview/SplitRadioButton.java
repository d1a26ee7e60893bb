/*
 * Radio button that, after its first layout, rewraps its label with explicit line breaks so each
 * line fits the width inside its padding. Every constructor registers the button as a global
 * layout listener. onGlobalLayout then unregisters it, runs wrapText on the button and sets the
 * wrapped text.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.splitview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatRadioButton;

public class SplitRadioButton extends AppCompatRadioButton implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean enabled=true;

    public SplitRadioButton(Context context) {
        super(context);
        registerLayoutListener();
    }

    public SplitRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public SplitRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    public void setEnabled(boolean enabled){
        this.enabled=enabled;
        super.setEnabled(enabled);
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Builds the wrapped label by measuring the current line with the button's paint after each
     * character and breaking before the first character that overflows. Returns null while the
     * inner width is not yet positive.
     */
    private String wrapText(AppCompatRadioButton target) {
        float radioButtonWidthPixels = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();

        if (radioButtonWidthPixels <= 0)
            return null;

        String label = target.getText().toString();
        StringBuilder newLabel = new StringBuilder();

        Paint textPaint = target.getPaint();

        int startIndexOfLine = 0;
        for (int i = 0; i < label.length(); i++) {
            char currentChar = label.charAt(i);
            if (i == startIndexOfLine && currentChar == ' ') {
                startIndexOfLine++;
                continue;
            }
            float lineWidth = textPaint.measureText(label.substring(startIndexOfLine, i + 1));
            // The i == startIndexOfLine case keeps a lone character that is too wide by itself, so
            // every line takes at least one character and the loop always advances.
            if (lineWidth <= radioButtonWidthPixels || i == startIndexOfLine) {
                newLabel.append(currentChar);
            } else {
                newLabel.append("\n");
                startIndexOfLine = i;
                // Stepping i back makes the loop re-examine this character as the start of the new
                // line. With 30 px per character and 60 px free, "ab" fits but "ab " measures 90,
                // so a break goes in. The space is then dropped as a line start and "cd" fits,
                // giving "ab\ncd".
                i = i - 1;
            }
        }

        return newLabel.toString();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout pass caused by setText does not wrap the text again.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String changedText = wrapText(this);
        if (!TextUtils.isEmpty(changedText)) {
            setText(changedText);
            if (getLineCount() > 1) {
                setGravity(2);
            }
        }
    }

}
