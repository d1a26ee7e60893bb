/*
 * Declares the account operations the login flow relies on: visitor login, two account login
 * variants, a visitor status check, and saving a logged-in user. Each request method returns a
 * LiveData of a Resource, so callers observe the result instead of blocking for it.
 */
package app.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

public interface AccountRepository {
    /**
     * 访客登录
     */
    LiveData<Resource<UserInfoResponse>> visitorLogin(boolean isNewVisitor, UserInfoData data);

    /**
     * 存储登录数据
     */
    void saveLoginAccount(UserInfoData user);


    /**
     *账号登录，
     */
    LiveData<Resource<UserInfoResponse>> accountLogin(HashMap<String,Object> parameter);

    /**
     * 国内账号登录
     */
    LiveData<Resource<UserInfoResponse>> accountLoginCn(HashMap<String,Object> parameter);

    /**
     *游客状态检查
     */
    LiveData<Resource<VisitorStatusResponse>> visitorStatus();
}
