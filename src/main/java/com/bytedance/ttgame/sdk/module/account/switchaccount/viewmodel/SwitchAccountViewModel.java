package com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.AccountRepository2;

import java.util.List;

/**
 * History accounts of the switch screen: list them, delete one, log one in again.
 */
public class SwitchAccountViewModel extends ViewModel {
    private final MutableLiveData<Boolean> queryHistoryTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> deleteTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();
    private final LiveData<Resource<List<UserInfoData>>> historyAccounts;
    private final LiveData<Resource<UserInfoData>> deletedAccount;
    private final LiveData<Resource<UserInfoResponse>> secondLoginResult;

    public SwitchAccountViewModel(AccountRepository2 repository) {
        historyAccounts = Transformations.switchMap(queryHistoryTrigger, start -> repository.loadHistoryAccounts());
        deletedAccount = Transformations.switchMap(deleteTrigger, repository::deleteUserAccount);
        secondLoginResult = Transformations.switchMap(secondLoginTrigger, repository::secondEnterGame);
    }

    public LiveData<Resource<List<UserInfoData>>> queryHistoryAccounts() {
        return historyAccounts;
    }

    public void startQueryHistoryData() {
        queryHistoryTrigger.setValue(true);
    }

    public LiveData<Resource<UserInfoData>> deleteAccount() {
        return deletedAccount;
    }

    public void startDeleteData(UserInfoData userInfo) {
        deleteTrigger.setValue(userInfo);
    }

    public LiveData<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }

    public void startSecondLogin(UserInfoData userInfo) {
        secondLoginTrigger.setValue(userInfo);
    }
}
