package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * 网页模块
 */
public interface IWebViewService extends IService {
    void showWebView(Activity activity, String title, String url);
}
