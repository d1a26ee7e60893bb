package app.main;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * Opens an SDK deep link, gsdk://webview?url=...&title=..., on the page it names when that page is on the SDK's server.
 */
public class UrlRouter {

    private final Context context;
    private final Uri uri;

    private UrlRouter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static UrlRouter create(Context context, String url) {
        return new UrlRouter(context, Uri.parse(url));
    }

    public void open() {
        String url = uri.getQueryParameter("url");
        if (!"webview".equals(uri.getHost()) || url == null || !isSdkPage(url) || !(context instanceof Activity)) {
            return;
        }
        IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (webViewService != null) {
            webViewService.showWebView((Activity) context, uri.getQueryParameter("title"), url);
        }
    }

    // another app may send the link, so it opens only a page of the SDK's own server
    private static boolean isSdkPage(String url) {
        Uri page = Uri.parse(url);
        String host = Uri.parse(ChannelConstants.GSDK_SERVER_URL).getHost();
        return ("https".equals(page.getScheme()) || "http".equals(page.getScheme())) && host != null && host.equals(page.getHost());
    }
}
