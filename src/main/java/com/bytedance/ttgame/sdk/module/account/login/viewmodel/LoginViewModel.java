/*
 * Drives visitor login and account login. Each sets a trigger LiveData that a switch map turns
 * into a repository request whose result the UI observes. Visitor login first loads the stored
 * visitor accounts asynchronously and picks one for the request. The policy, guest-binding, login
 * and profile-key events are only handed out here for other code to post and observe. The
 * no-argument constructor leaves the repository and both results null, so their getters return
 * null.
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
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import app.toutiao.AccountRepository;
import app.toutiao.LiveDataSwitcher;
import app.toutiao.ProfileKey;
import app.toutiao.SingleLiveEvent;
import app.toutiao.SingleLiveEvent2;
import app.toutiao.VisitorManager;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoginViewModel extends ViewModel {

    //start visitor login
    private MutableLiveData<Boolean> visitorLoginTrigger = new MutableLiveData<>();
    private SingleLiveEvent2<Resource<UserInfoResponse>> visitorLoginResult;
    private SingleLiveEvent<UserInfoResponse> loginEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> acceptPolicy = new SingleLiveEvent<>();

    //update visitor info
    private SingleLiveEvent<UserInfoResponse> tryBindGuest = new SingleLiveEvent<>();

    //profileKey
    private SingleLiveEvent<ProfileKey> startLoginWithProfileKey = new SingleLiveEvent<>();

    //start account login
    private MutableLiveData<HashMap<String, Object>> accountLoginTrigger = new MutableLiveData<HashMap<String, Object>>();
    private LiveData accountLoginResult;

    private AccountRepository loginRepository;

    /**
     * Written by startVisitorLogin just before the trigger fires and read by the switch-map
     * lambda, so each request uses the account chosen in that call.
     */
    private UserInfoData visitorAccount;

    public SingleLiveEvent<Boolean> getAcceptPolicyLiveData() {
        return acceptPolicy;
    }


    public SingleLiveEvent<UserInfoResponse> getTryBindGuestLiveData() {
        return tryBindGuest;
    }

    public SingleLiveEvent<UserInfoResponse> getLoginLiveData() {
        return loginEvent;
    }

    public LoginViewModel(AccountRepository loginRepository) {
        this.loginRepository = loginRepository;

        // The lambda reads visitorAccount when the trigger changes, not at construction.
        visitorLoginResult = LiveDataSwitcher.switchMap(visitorLoginTrigger,
                isCreate -> this.loginRepository.visitorLogin(isCreate, visitorAccount));

        // The flavor is checked once here, so the account-login endpoint is fixed for the life of
        // this instance.
        if (FlavorUtilKt.isCnFlavor()) {
            accountLoginResult = Transformations.switchMap(accountLoginTrigger,
                    loginData -> loginRepository.accountLoginCn(loginData));
        } else {
            accountLoginResult = Transformations.switchMap(accountLoginTrigger,
                    loginData -> loginRepository.accountLogin(loginData));
        }
    }

    public void startVisitorLogin(boolean isCreate) {
        VisitorManager.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
            @Override
            public Unit invoke(List<UserInfoData> list) {
                // A null or empty list sends the request with a null account.
                if (list == null || list.isEmpty()) {
                    visitorAccount = null;
                } else {
                    //目前策略只有保留0下标
                    visitorAccount = list.get(0);
                }
                // Set only after the account is chosen, because the switch map reads
                // visitorAccount as soon as the value changes.
                visitorLoginTrigger.setValue(isCreate);
                return null;
            }
        });
    }

    public LoginViewModel() {
    }

    public LiveData<Resource<UserInfoResponse>> visitorLoginInfo() {
        return visitorLoginResult;
    }

    public void startAccountLogin(int isCheckBind, int userType) {
        // A new map is built on each call, and login_id and ui_flag are read from GameSdkConfig at
        // call time.
        HashMap<String, Object> data = new HashMap<>();
        data.put("is_check_bind", isCheckBind);
        data.put("user_type", userType);
        data.put("login_id", GameSdkConfig.getLoginId());
        data.put("ui_flag", GameSdkConfig.getUiFlag());
        accountLoginTrigger.setValue(data);
    }

    public LiveData<Resource<UserInfoResponse>> accountLogin() {
        return accountLoginResult;
    }

    public LiveData<Resource<VisitorStatusResponse>> getVisitorStatus() {
        // Asks the repository on every call instead of keeping one result.
        if (loginRepository != null) {
            return loginRepository.visitorStatus();
        }

        return null;
    }

    public SingleLiveEvent<ProfileKey> getStartLoginWithProfileKey() {
        return startLoginWithProfileKey;
    }
}
