package com.bytedance.ttgame.sdk.module.account.mailbox.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.MailboxRepository;

public class MailboxViewModel extends ViewModel {
    private final MutableLiveData<String> sendEmailCodeTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> bindEmailTrigger = new MutableLiveData<>();

    private final LiveData<Resource<UserInfoResponse>> sendEmailCodeResult;
    private final LiveData<Resource<UserInfoResponse>> bindEmailResult;

    public MailboxViewModel(MailboxRepository mailboxRepository) {
        sendEmailCodeResult = Transformations.switchMap(sendEmailCodeTrigger, mailboxRepository::sendEmailCode);
        bindEmailResult = Transformations.switchMap(bindEmailTrigger, mailboxRepository::bindEmail);
    }

    public LiveData<Resource<UserInfoResponse>> sendEmailCodeResult() {
        return sendEmailCodeResult;
    }

    public void startSendEmailCode(String email) {
        sendEmailCodeTrigger.setValue(email);
    }

    public LiveData<Resource<UserInfoResponse>> bindEmailResult() {
        return bindEmailResult;
    }

    public void startBindEmail(String code) {
        bindEmailTrigger.setValue(code);
    }
}
