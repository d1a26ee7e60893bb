package com.bytedance.ttgame.sdk.module.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.main.ContextHelper;

/**
 * A screen shown in the SDK's current language.
 */
public class I18nBaseActivity extends BaseGameActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ContextHelper.prepare(this);
        super.onCreate(savedInstanceState);
    }
}
