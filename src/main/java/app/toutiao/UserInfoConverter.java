/*
 * Builds TTUserInfoResult objects for SDK callers and refreshes the stored user state after login
 * changes.
 */
package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import app.main.LoginStateHelper;

public class UserInfoConverter {
    public TTUserInfoResult convertToTTUserInfo(UserInfoResponse response) {
        TTUserInfoResult result = new TTUserInfoResult();
        // The user info comes from AccountLoginManager2's current state, not from response; only
        // the code and message are copied from it.
        result.data = AccountLoginManager2.getInstance().getTTUserInfo();
        result.code = response.code;
        result.message = response.message;
        return result;
    }

    public TTUserInfoResult errorData(int code, String message) {
        TTUserInfoResult result = new TTUserInfoResult();
        // An empty TTUserInfo rather than null, so callers can read result.data without a null
        // check.
        result.data = new TTUserInfo();
        result.code = code;
        result.message = message;
        return result;
    }

    public void updateHeaders(UserInfoData userInfoData) {
        // A null userInfoData resets the stored user info, and otherwise only userId is set.
        // LoginStateHelper.refresh runs in both cases.
        if (userInfoData == null){
            GameSdkConfig.resetUserInfo();
        }else {
            GameSdkConfig.setUserId(userInfoData.userId);
        }
        LoginStateHelper.refresh();
    }
}
