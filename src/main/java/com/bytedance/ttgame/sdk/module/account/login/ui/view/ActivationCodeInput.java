/*
 * Five-box code entry: typing goes into a single PasteEditText, and a TextWatcher copies its
 * characters one per TextView box. The watcher also highlights the box where the next character
 * would go. After every change it tells the CompleteListener whether the code is complete, and it
 * hides the soft keyboard once it is. clearContent empties the edit text and so passes through the
 * same watcher.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ttgame.channel.R;

public class ActivationCodeInput extends RelativeLayout {
    /**
     * Box count. It must match the five tv_ ids filled in the constructor.
     */
    private final static int MAX = 5;
    private PasteEditText editText;
    private TextView[] codeViews;
    private String code;
    private CompleteListener completeListener;

    public interface CompleteListener {
        void onComplete(String content);
        void invalidContent();
    }

    public ActivationCodeInput(Context context) {
        this(context, null);
    }

    public ActivationCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivationCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_activation_code, this);
        codeViews = new TextView[MAX];
        codeViews[0] = findViewById(R.id.tv_0);
        codeViews[1] = findViewById(R.id.tv_1);
        codeViews[2] = findViewById(R.id.tv_2);
        codeViews[3] = findViewById(R.id.tv_3);
        codeViews[4] = findViewById(R.id.tv_4);
        // Box 0 starts highlighted, matching what the watcher does for empty text.
        codeViews[0].setBackgroundResource(R.drawable.shape_verify_code_text_select_bg);
        editText = findViewById(R.id.edit_text_view);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = editText.getText().toString();

                if (completeListener != null) {
                    // Five or more characters counts as complete, and the whole string is passed
                    // on even if it is longer. Anything shorter, including the empty text after
                    // clearContent, reports invalidContent.
                    if (code.length() >= MAX) {
                        completeListener.onComplete(code);
                        if (getContext() != null && editText != null) {
                            InputMethodManager imm = (InputMethodManager)
                                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    } else {
                        completeListener.invalidContent();
                    }
                }

                // Characters past the fifth have no box and are not shown.
                for (int i = 0; i < MAX; i++) {
                    if (i < code.length()) {
                        codeViews[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }

                // Highlights the box at index code.length(): for "12" that is box 2. For five or
                // more characters no index matches, so no box is highlighted.
                for (int i = 0; i < MAX; i++) {
                    if (i == code.length()) {
                        codeViews[i].setBackgroundResource(R.drawable.shape_verify_code_text_select_bg);
                    } else {
                        codeViews[i].setBackgroundResource(R.drawable.shape_verify_code_text_bg);
                    }
                }
            }
        });
    }

    public void setOnCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    public void clearContent() {
        editText.setText("");
    }
}
