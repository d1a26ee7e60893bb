package app.main;

import android.app.Activity;
import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.LoginApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.Gson;

import app.toutiao.ErrorCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel side of every login: the game account that the account module logged in is logged into the channel
 * server ({@code gsdk/account/login}), which may ask for an activation code first. The game's callback gets the
 * account as a {@link UserInfoResult}.
 */
public class LoginChannelHelper {
    /** The channel server's answer when the account needs an activation code before it may play. */
    public static final int CODE_ACTIVATION_REQUIRED = -1019;

    private final HashMap<String, Object> extras;

    public LoginChannelHelper() {
        this(new HashMap<>());
    }

    public LoginChannelHelper(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    /** Decides what happens when the channel server asks for an activation code. */
    public interface ChannelHandler {
        /** @return true when a screen asks the user for the code and answers {@code channelCallback} */
        boolean onActivationCodeRequired(Activity activity, Map<String, Object> chMap, LoginParams params,
                                         IChannelCallback<String> channelCallback);
    }

    interface ChannelAccountApi {
        @FormUrlEncoded
        @POST("gsdk/account/logout")
        Call<SdkUserInfo> logout(@AddCommonParam boolean commonParam, @FieldMap Map<String, Object> params);
    }

    public void login(Activity activity, LoginParams params, IAccountCallback<UserInfoResult> callback,
                      boolean fusionLogin, ChannelHandler handler, boolean isClick) {
        Map<String, Object> chMap = new HashMap<>();
        chMap.put("channel_id", params.getChannelId());
        chMap.put("user_type", params.getUserType());
        chMap.put("user_id", params.getUserId());
        chMap.put("data", params.getData());
        chMap.put("quote_login", params.isQuoteLogin() ? 1 : 0);
        channelLogin(activity, chMap, params, callback, handler);
    }

    public void verifyActivationCode(Map<String, Object> chMap, LoginParams params,
                                     IAccountCallback<UserInfoResult> callback, ChannelHandler handler) {
        channelLogin(null, chMap, params, callback, handler);
    }

    public void logout(Context context, HashMap<String, Object> params, IAccountCallback<UserInfoResult> callback) {
        params.put("user_id", GameSdkConfig.getUniqueId());
        params.put("token", GameSdkConfig.getAccessToken());
        retrofit().create(ChannelAccountApi.class).logout(true, params).enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                SdkUserInfo body = response.body();
                if (body == null || body.getCode() != 0) {
                    callback.onFailed(result(body == null ? ErrorCodes.NETWORK_ERROR : body.getCode(), body == null ? "network error" : body.getMessage()));
                    return;
                }
                GameSdkConfig.resetUserInfo();
                LoginStateHelper.refresh();
                callback.onSuccess(result(0, body.getMessage()));
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                callback.onFailed(result(ErrorCodes.NETWORK_ERROR, t.getMessage()));
            }
        });
    }

    private void channelLogin(Activity activity, Map<String, Object> chMap, LoginParams params,
                              IAccountCallback<UserInfoResult> callback, ChannelHandler handler) {
        retrofit().create(LoginApi.class).login(true, chMap).enqueue(new Callback<SdkUserInfo>() {
            @Override
            public void onResponse(Call<SdkUserInfo> call, SsResponse<SdkUserInfo> response) {
                SdkUserInfo body = response.body();
                if (body == null) {
                    callback.onFailed(result(-3000, "network error"));
                } else if (body.getCode() == 0) {
                    onChannelLogin(params, callback);
                } else if (body.getCode() == CODE_ACTIVATION_REQUIRED && handler != null
                        && handler.onActivationCodeRequired(activity, chMap, params, (code, json) -> {
                            if (code == 0) {
                                onChannelLogin(params, callback);
                            } else {
                                SdkUserInfo failure = new Gson().fromJson(json, SdkUserInfo.class);
                                callback.onFailed(result(failure == null ? code : failure.getCode(),
                                        failure == null ? null : failure.getMessage()));
                            }
                        })) {
                    return;
                } else {
                    callback.onFailed(result(body.getCode(), body.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<SdkUserInfo> call, Throwable t) {
                callback.onFailed(result(-3000, t.getMessage()));
            }
        });
    }

    private void onChannelLogin(LoginParams params, IAccountCallback<UserInfoResult> callback) {
        GameSdkConfig.setUniqueId(String.valueOf(params.getUserId()), (String) extras.get("token"));
        UserInfoResult result = result(0, "success");
        ExtraData extra = result.data.getExtraData();
        extra.setUserId(params.getUserId());
        extra.setUserType(params.getUserType());
        if (extras.get("token") != null) {
            extra.setToken((String) extras.get("token"));
        }
        if (extras.get("nickName") != null) {
            extra.setNickname((String) extras.get("nickName"));
        }
        if (extras.get("avatarUrl") != null) {
            extra.setAvatarUrl((String) extras.get("avatarUrl"));
        }
        if (extras.get("loginTime") != null) {
            extra.setLoginTime((Long) extras.get("loginTime"));
        }
        if (extras.get("isBound") != null) {
            extra.setBound((Boolean) extras.get("isBound"));
        }
        if (extras.get("hasPwd") != null) {
            extra.setHasPwd((Boolean) extras.get("hasPwd"));
        }
        if (extras.get("bindType") != null) {
            extra.setBindType((Integer) extras.get("bindType"));
        }
        if (extras.get("bindStatus") != null) {
            extra.setBindStatus((Integer) extras.get("bindStatus"));
        }
        if (extras.get("i18n_bind_infos") != null) {
            extra.setI18nBindData((List<ExtraBindData>) extras.get("i18n_bind_infos"));
        }
        callback.onSuccess(result);
    }

    private static UserInfoResult result(int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        result.data = new UserInfo();
        result.data.setExtraData(new ExtraData());
        return result;
    }

    private static com.bytedance.ttgame.framework.module.network.IRetrofit retrofit() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }
}
