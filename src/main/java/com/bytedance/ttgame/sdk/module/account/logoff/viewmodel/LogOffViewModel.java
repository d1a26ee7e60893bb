/*
 * Builds request parameter maps for deleting ("logging off") the current account and posts them to
 * paramsLiveData. The constructor links paramsLiveData to repo.logOff through
 * LiveDataSwitcher.switchMap, and getLogOffResult exposes the result. So every call to startLogOff
 * or startLogOffI18n hands a fresh map to the repository. The two entry points share the base
 * fields: startLogOff adds a ticket, and startLogOffI18n adds the user type and a locale tag. A
 * separate ticket event, set by setTicket, is exposed through getSharkLiveData.
 */
package com.bytedance.ttgame.sdk.module.account.logoff.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import app.toutiao.AccountLoginManager2;
import app.toutiao.LiveDataSwitcher;
import app.toutiao.LogOffRepository;
import app.toutiao.SingleLiveEvent;
import app.toutiao.SingleLiveEvent2;

import java.util.HashMap;
import java.util.Locale;

public class LogOffViewModel extends ViewModel {

    private MutableLiveData<HashMap<String, Object>> paramsLiveData = new MutableLiveData<>();
    private SingleLiveEvent2<Resource<BaseResponse>> logOffResult;
    private SingleLiveEvent<String> ticketLiveData = new SingleLiveEvent<>();

    public LogOffViewModel(LogOffRepository repo) {
        // Each map posted to paramsLiveData is passed to repo.logOff, and logOffResult follows the
        // LiveData that call returns.
        logOffResult = LiveDataSwitcher
                .switchMap(paramsLiveData, params -> repo.logOff(params));
    }

    public void startLogOff(String ticket) {
        HashMap<String, Object> params = new HashMap<>();
        // Without an SDK config no fields are added, but the empty map is still posted below.
        if (SdkCoreData.getInstance().getConfig() != null) {
            // Picks one of two fixed sdk_app_id values depending on whether the build is the CN
            // flavor, and sends it as a string.
            params.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
            params.put("aid", SdkCoreData.getInstance().getConfig().appId);
            params.put("iid", TeaAgent.getInstallId());
            params.put("device_id", TeaAgent.getServerDeviceId());
            // The token is added only when a user is logged in; otherwise the request carries no
            // token.
            if (AccountLoginManager2.getInstance().getTTUserInfo() != null) {
                params.put("token", AccountLoginManager2.getInstance().getTTUserInfo().getToken());
            }
            params.put("ticket", ticket);
        }
        // MutableLiveData.setValue must be called on the main thread.
        paramsLiveData.setValue(params);
    }

    public void startLogOffI18n() {
        HashMap<String, Object> params = new HashMap<>();
        if (SdkCoreData.getInstance().getConfig() != null) {
            params.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
            params.put("aid", SdkCoreData.getInstance().getConfig().appId);
            params.put("iid", TeaAgent.getInstallId());
            params.put("device_id", TeaAgent.getServerDeviceId());
            TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().getTTUserInfo();
            if (ttUserInfo != null) {
                params.put("token",ttUserInfo.getToken());
                params.put("user_type", ttUserInfo.getUserType());
            }
            // Joins the default locale's language and country with an underscore, e.g. "en" and
            // "US" give "en_US"; an empty country gives "en_".
            params.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        }
        paramsLiveData.setValue(params);
    }


    public LiveData<Resource<BaseResponse>> getLogOffResult() {
        return logOffResult;
    }

    public void setTicket(String ticket) {
        ticketLiveData.setValue(ticket);
    }

    /**
     * Returns the ticket event written by setTicket.
     */
    public LiveData<String> getSharkLiveData() {
        return ticketLiveData;
    }

    public LogOffViewModel() {
    }
}
