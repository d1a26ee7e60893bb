/*
 * Opens the customer-service page for a given URL in the SDK's web-view service, titled with a
 * localized string.
 */
package app.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class CustomerServiceLauncher {

    public static void showCustomerService(Activity activity, String url) {
        // A null or finishing activity returns without opening anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
        // The title is read from the SDK's application context, not from the activity.
        String name = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_customer_service);
        webViewService.showWebView(activity, name, url);
    }
}
