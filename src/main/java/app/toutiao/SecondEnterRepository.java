/*
 * Declares re-entering the game with a user who logged in before, in two variants, with results
 * observed as a LiveData of a Resource.
 */
package app.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface SecondEnterRepository {

    /**
     * 上次登录的用户登录游戏会调用这个接口
     */
    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData user);


    /**
     * 国内登录方式后续登录
     */
    LiveData<Resource<UserInfoResponse>> secondEnterGameCn(UserInfoData data);
}
