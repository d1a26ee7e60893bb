package com.bytedance.ttgame.sdk.module.account.accountmanager.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.BindRepository;
import app.toutiao.BindRepositoryImpl;

import java.util.HashMap;

/**
 * 账号管理：绑定、解绑、强制换绑。
 * 每次 start 发起一次请求，get*Data 返回这次请求的结果，先前注册的观察者不会收到后来请求的结果。
 */
public class AccountManagementViewModel extends ViewModel {
    private final BindRepository bindRepository = new BindRepositoryImpl();

    private LiveData<Resource<UserInfoResponse>> bindData;
    private LiveData<Resource<UserInfoResponse>> unBindData;
    private LiveData<Resource<UserInfoResponse>> forceRebindData;

    private final MutableLiveData<UserInfoResponse> bindLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> unBindLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> forceRebindLiveData = new MutableLiveData<>();

    public void startBind(HashMap<String, Object> params) {
        bindData = bindRepository.bindOrChangeBind(params);
    }

    public LiveData<Resource<UserInfoResponse>> getBindData() {
        return bindData;
    }

    public void startUnBind(HashMap<String, Object> params) {
        unBindData = bindRepository.unBind(params);
    }

    public LiveData<Resource<UserInfoResponse>> getUnBindData() {
        return unBindData;
    }

    /**
     * 强制换绑：与绑定同一接口，参数中带 force=1
     */
    public void startForceReBind(HashMap<String, Object> params) {
        forceRebindData = bindRepository.bindOrChangeBind(params);
    }

    public LiveData<Resource<UserInfoResponse>> getForceRebindData() {
        return forceRebindData;
    }

    public MutableLiveData<UserInfoResponse> getBindLiveData() {
        return bindLiveData;
    }

    public MutableLiveData<UserInfoResponse> getUnBindLiveData() {
        return unBindLiveData;
    }

    public MutableLiveData<UserInfoResponse> getForceRebindLiveData() {
        return forceRebindLiveData;
    }
}
