package app.toutiao;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;

import java.util.List;

/**
 * Handles what comes back from a login step: a platform authorization (passed on to the passport), a passport
 * account switch, and the second login of a history account.
 */
public interface AuthResultHandler {

    PassportAuthCallbackResult authorizeCallback(Context context, PlatformType type, LoginPlatform.AuthCallback callback, String loginType);

    PassportAuthCallbackResult authorizeCallback(Context context, PlatformType type, LoginPlatform.AuthCallback callback, String loginType, boolean checkBind);

    void switchAccountResult(Activity activity, Resource<TTSwitchAccountResponse> response, SwitchAccountViewModel switchAccountViewModel, UserInfoData bestAccount);

    void autoLoginResult(Fragment targetFragment, Resource<UserInfoResponse> response, List<Object> allAccounts, int loginWay, String logId);
}
