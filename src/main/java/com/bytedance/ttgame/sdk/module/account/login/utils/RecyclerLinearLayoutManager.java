/*
 * Linear layout manager whose RecyclerView measures no taller than the pixel height given at
 * construction.
 */
package com.bytedance.ttgame.sdk.module.account.login.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerLinearLayoutManager extends LinearLayoutManager {

    private int maxHeight;

    public RecyclerLinearLayoutManager(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    /**
     * Caps the measured height at maxHeight.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // AT_MOST lets shorter content keep its own height. The parent's height spec is ignored,
        // while the width spec passes through.
        int specHeight = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        super.setMeasuredDimension(childrenBounds, wSpec, specHeight);
    }
}
