/*
 * Verifies an activation code through a login request to GSDK_SERVER_URL and reports the outcome
 * through three single-shot events. needLoad carries the loading state, message carries error text
 * and closeEvent fires on success. Callers may supply extra request parameters with setParamsMap
 * before calling verifyActivationCode. Each outcome also replaces sdkUserInfo for callers to read;
 * isCancel is only stored here.
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.LoginApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.Callback;
import app.toutiao.LoginEventLogger;
import app.toutiao.SingleLiveEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivationCodeViewModel extends AndroidViewModel {
    private LoginApi loginApi;
    /**
     * Request parameters shared with the caller: verifyActivationCode puts activation_code into
     * this same map, so a map passed to setParamsMap gains that key.
     */
    private Map<String, Object> paramsMap;
    private boolean isCancel = false;
    private SingleLiveEvent<Boolean> needLoad = new SingleLiveEvent<>();
    private SingleLiveEvent<String> message = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> closeEvent = new SingleLiveEvent<>();
    /**
     * Null until the first callback. Afterwards it holds the server body, or a locally built
     * object with code -3000 when the body is missing or the call fails.
     */
    private SdkUserInfo sdkUserInfo;

    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public SingleLiveEvent<String> getMessage() {
        return message;
    }

    public SingleLiveEvent<Boolean> getNeedLoad() {
        return needLoad;
    }

    public SingleLiveEvent<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public ActivationCodeViewModel(Application application) {
        super(application);
        loginApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(LoginApi.class);
    }

    public void verifyActivationCode(String activationCode) {
        // Created on demand so verification works without setParamsMap.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("activation_code", activationCode);
        // Every callback path posts false again first, ending the loading state. postValue, used
        // throughout, can be called from any thread.
        needLoad.postValue(true);
        loginApi.login(true, paramsMap)
                .enqueue(new Callback<SdkUserInfo>() {
                    @Override
                    public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                        needLoad.postValue(false);
                        if (response.body() != null) {
                            sdkUserInfo = response.body();
                            // The x-tt-logid header value is attached to the result on both
                            // success and server error.
                            String logId = getLogId(response);
                            sdkUserInfo.setTtLogId(logId);
                            // A nonzero code is a server rejection: it logs result 0 and shows the
                            // server's message. Zero logs 1 and signals the screen to close.
                            if (response.body().getCode() != 0) {
                                LoginEventLogger.verifyActivationCodeResult(0);
                                message.postValue(response.body().getMessage());
                            } else {
                                LoginEventLogger.verifyActivationCodeResult(1);
                                closeEvent.postValue(true);
                            }
                        } else {
                            // A missing body is handled like a network error. The user sees the
                            // localized text, while sdkUserInfo carries code -3000 and a fixed
                            // English message.
                            sdkUserInfo = new SdkUserInfo();
                            sdkUserInfo.setCode(-3000);
                            sdkUserInfo.setMessage("network error");
                            message.postValue(getApplication().getResources().getString(R.string.gsdk_account_network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                        needLoad.postValue(false);
                        message.postValue(getApplication().getResources().getString(R.string.gsdk_account_network_error));
                        sdkUserInfo = new SdkUserInfo();
                        sdkUserInfo.setCode(-3000);
                        // Unlike the missing-body case, the stored message is the throwable's own
                        // text.
                        sdkUserInfo.setMessage(t.getMessage());
                    }
                });
    }

    /**
     * Scans every header with a case-insensitive name match, so the last x-tt-logid wins:
     * X-TT-LOGID=a followed by x-tt-logid=b gives b. Returns null for a null response, no headers
     * or no match.
     */
    public static String getLogId(SsResponse res){
        if (res == null) {
            return null;
        }
        String logId = null;
        List<Header> nameValuePairs = res.headers();
        if (null != nameValuePairs && nameValuePairs.size() > 0) {
            for (Header nameValuePair : nameValuePairs) {
                if ("x-tt-logid".equalsIgnoreCase(nameValuePair.getName())) {
                    logId = nameValuePair.getValue();
                }
            }
        }
        return logId;
    }
}
