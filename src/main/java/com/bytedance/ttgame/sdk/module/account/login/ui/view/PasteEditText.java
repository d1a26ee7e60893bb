/*
 * Edit text whose paste action first clears the field, so pasted content replaces what was typed
 * instead of being inserted at the cursor.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {
    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                // The super call below still performs the paste, and other menu actions pass
                // through untouched.
                setText("");
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }
}
