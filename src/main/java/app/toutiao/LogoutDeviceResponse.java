package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;

/**
 * 下线某台设备的结果
 */
public class LogoutDeviceResponse extends BaseResponse {
}
