package app.toutiao;

import android.content.Intent;

/**
 * 一次进行中的平台授权，接收授权页面返回的结果
 */
public interface PlatformSession {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
