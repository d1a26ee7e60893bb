/*
 * Runs a second-entry login for a given user. startSecondLogin sets the trigger, and the switch
 * map calls the repository and exposes the result through secondLoginResult().
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.NullLiveData;
import app.toutiao.SecondEnterRepository;

public class SecondaryLoginViewModel extends ViewModel {
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();

    private LiveData secondLoginResult;

    public SecondaryLoginViewModel(SecondEnterRepository secondEnterRepository) {
        secondLoginResult = Transformations.switchMap(secondLoginTrigger, userInfo -> {
            // A null user yields NullLiveData.create() instead of a request.
            if (userInfo == null) {
                return NullLiveData.create();
            }
            // The flavor is checked on each trigger, which picks secondEnterGameCn or
            // secondEnterGame per request.
            return FlavorUtilKt.isCnFlavor()
                    ? secondEnterRepository.secondEnterGameCn(userInfo)
                    : secondEnterRepository.secondEnterGame(userInfo);
        });
    }

    public LiveData<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }

    public void startSecondLogin(UserInfoData userInfo) {
        // setValue must run on the main thread. Nothing is requested until secondLoginResult() is
        // observed.
        secondLoginTrigger.setValue(userInfo);
    }
}
