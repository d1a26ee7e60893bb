package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import app.toutiao.SettingsResponse;

import java.util.List;

import timber.log.Timber;

/**
 * The account settings the server configures for the game (cloud config): branding, agreements, login types,
 * binding limits and the age gate. Until the server has answered, every value is its default (0, false or null),
 * which the callers read as "not configured".
 */
public class AccountManager2 {

    private static final String TAG = "AccountManager2";
    private static final AccountManager2 INSTANCE = new AccountManager2();

    private volatile SettingsResponse.Settings settings = new SettingsResponse.Settings();

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    public void requestCloudConfig() {
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                .create(AccountApi.class)
                .fetchSettings(true, "account")
                .enqueue(new Callback<SettingsResponse>() {
                    @Override
                    public void onResponse(Call<SettingsResponse> call, SsResponse<SettingsResponse> response) {
                        SettingsResponse body = response.body();
                        if (body != null && body.isSuccess() && body.data != null) {
                            settings = body.data;
                        } else {
                            Timber.tag(TAG).w("requestCloudConfig -> HTTP %d, %s", response.code(),
                                    body == null ? null : body.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingsResponse> call, Throwable t) {
                        Timber.tag(TAG).w(t, "requestCloudConfig");
                    }
                });
    }

    public int getAgeLimit() {
        return settings.ageLimit;
    }

    public int getWindowType() {
        return settings.windowType;
    }

    public String getLogoUrl() {
        return settings.logoUrl;
    }

    public int getMaxBindCount() {
        return settings.maxBindCount;
    }

    public boolean isUnbindAllowed() {
        return settings.unbindAllowed;
    }

    public boolean isAutoBindVisitor() {
        return settings.autoBindVisitor;
    }

    public String getUserAgreementUrl() {
        return settings.userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return settings.privacyPolicyUrl;
    }

    public List<Integer> getSupportedUserTypes() {
        return settings.supportedUserTypes;
    }
}
