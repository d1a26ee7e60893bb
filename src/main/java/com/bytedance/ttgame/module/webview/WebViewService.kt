package com.bytedance.ttgame.module.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.main.UserInfoProvider
import com.bytedance.ttgame.module.webview.api.IWebViewService

/**
 * The web-view module: shows a page (customer service, an SDK deep link) in the device's browser.
 */
class WebViewService : IWebViewService {

    override fun showWebView(activity: Activity, title: String?, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        private var userInfoProvider: UserInfoProvider? = null

        fun setUserInfoProvider(provider: UserInfoProvider) {
            userInfoProvider = provider
        }
    }
}
