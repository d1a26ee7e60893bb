package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;

/**
 * 登录过该账号的设备列表
 */
public class DeviceInfoResponse extends BaseResponse {
}
