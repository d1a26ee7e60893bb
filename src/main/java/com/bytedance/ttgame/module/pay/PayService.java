/*
 * Facade for the payment service that checks arguments and initialisation state, then delegates
 * each payment and query call to a PayService2 created in init. init must run first; calls made
 * before it, or after release, log an error and return without invoking their callbacks. An extra
 * pay callback can be registered at any time and is handed to the manager whenever one exists.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayInfo;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductList;

import app.toutiao.PayService2;

import java.util.List;

import timber.log.Timber;

public class PayService implements IReleasable, IPayService {

    /**
     * volatile so a release on one thread is seen by calls checking the flag on another.
     */
    private volatile boolean mInited;

    private ICallback<PayResult> mExtraCallback;
    private PayService2 mPayManager;

    @Override
    public void init(Context context, PayConfig payConfig) {
        // The config is validated before the mInited check, so an invalid config throws even after
        // a successful init.
        if (payConfig == null || TextUtils.isEmpty(payConfig.getIapKey())) {
            throw new IllegalArgumentException("payConfig = null || payConfig.getIapKey() = null.");
        }
        // Repeat calls are ignored, keeping the first context and config until release.
        if (mInited) return;
        Timber.tag("{PayService}").v("====== init ====== ");
        mPayManager = new PayService2(context, payConfig);
        // Applies an extra callback registered before init.
        if (mExtraCallback != null) {
            mPayManager.setOnExtraPayCallback(mExtraCallback);
        }
        mInited = true;
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback) {
        if (context == null || payInfo == null) {
            throw new IllegalArgumentException("context = null || payInfo = null.");
        }
        checkInited("pay");
        // Without init, pay returns silently and the callback never hears back.
        if (!mInited) return;

        if (payInfo instanceof I18nPayInfo == false) {
            if (callback != null) {
                callback.onFailed(new PayResult(PayResult.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR, "payInfo is not an I18nPayInfo."));
            }
            return;
        }

        Timber.tag("{PayService}").v("==== pay ====");
        // context must be an Activity, or this cast throws ClassCastException.
        mPayManager.pay((Activity) context, (I18nPayInfo) payInfo, callback);
    }

    @Override
    public void queryProductDetails(
            List<String> skuList, @Nullable ICallback<ProductList> callback) {
        checkInited("queryProductDetails");
        if (!mInited) return;
        mPayManager.queryProductDetails(skuList, callback);
    }

    @Override
    public void querySubscriptionDetails(
            List<String> skuList, @Nullable ICallback<ProductList> callback) {
        checkInited("querySubscriptionDetails");
        if (!mInited) return;
        mPayManager.querySubscriptionDetails(skuList, callback);
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> extraPayCallback) {
        // Stored so a later init, including one after release, can hand it to the new manager.
        mExtraCallback = extraPayCallback;
        if (mPayManager != null) {
            mPayManager.setOnExtraPayCallback(mExtraCallback);
        }
    }

    @Override
    public void queryPreregisterAwards(PayCallback<List<String>> callback) {
        checkInited("queryPreregisterAwards");
        if (!mInited) return;
        mPayManager.queryPreregisterAwards(callback);
    }

    @Override
    public void receivePreregisterAwards(I18nPayInfo payInfo, ICallback<PayResult> callback) {
        checkInited("receivePreregisterAwards");
        if (!mInited) return;
        mPayManager.receivePreregisterAwards(payInfo, callback);
    }

    @Override
    public void onRelease() {
        releaseInternal();
    }

    public void releaseInternal() {
        Timber.tag("{PayService}").v("====== release ====== ");
        // Cleared first so later calls stop at their mInited check; afterwards init can build a
        // new manager.
        mInited = false;
        PayService2 manager = mPayManager;
        mPayManager = null;
        if (manager != null) {
            manager.release();
        }
    }

    private void checkInited(String funcName) {
        if (!mInited) {
            Timber.tag("{PayService}")
                    .e("you must call initWithConfig() before " + funcName);
        }
    }
}
