/*
 * Declares the account operations that SwitchAccountViewModel is built on: loading saved accounts,
 * deleting one, and entering the game again with a stored account. Each result arrives as LiveData
 * wrapping a Resource.
 */
package app.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface AccountRepository2 {
    LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts();

    LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData userinfo);

    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData user);

}
