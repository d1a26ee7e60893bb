/*
 * Runs a visitor-binding request per bind type. startBindVisitor feeds the trigger, and switchMap
 * calls bindVisitor with that type, exposing only the latest request's result through
 * bindVisitor().
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.BindVisitor;

public class BindVisitorViewModel extends ViewModel {
    private MutableLiveData bindVisitorTrigger = new MutableLiveData<>();

    private LiveData bindVisitorResult;



    public BindVisitorViewModel(BindVisitor bindVisitor) {
        bindVisitorResult = Transformations.switchMap(bindVisitorTrigger,
                bindType -> bindVisitor.bindVisitor((Integer) bindType));
    }

    public LiveData<Resource<UserInfoResponse>> bindVisitor() {
        return bindVisitorResult;
    }

    /**
     * setValue must run on the main thread. The request starts only while the bindVisitor()
     * LiveData has an active observer.
     */
    public void startBindVisitor(int bindType) {
        bindVisitorTrigger.setValue(bindType);
    }
}
