/*
 * Links the most recent stored account to a third-party account. connectThreeAccount fetches the
 * history accounts, takes the first one, runs platform authorization for the platform mapped from
 * userType, then sends a bind request carrying that account's id and type. Unless the account
 * service is absent, each outcome posts a LoginStatusEvent of type 8 on EventBus and finishes the
 * activity. On success the returned account also becomes the current user, is saved and sets the
 * request headers. Failures clear the headers. Monitoring records elapsed time on success and
 * error codes on failure.
 */
package app.toutiao;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.login.ConnectApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import com.bytedance.retrofit2.SsResponse;
import app.main.PreferenceUtils;
import com.bytedance.retrofit2.Callback;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThreeAccountConnector {

    /**
     * Key for the platform user type in the bind request parameters.
     */
    public static final String CONNECT_TYPE = "connect_type";

    public void connectThreeAccount(final Activity activity, final int userType) {
        // Captured before the history lookup, so the reported duration covers the history lookup,
        // authorization and bind.
        final long startTime = System.currentTimeMillis();
        final PlatformType platformType = PlatformUtils.getPlatformByUserType(userType);
        ITTAccountService service = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Without the account service nothing runs: no event is posted and the activity stays
        // open.
        if (service == null) {
            return;
        }
        service.getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> result) {
                // Only the first history entry is used. An empty or null list is handled as a
                // failure through onFailed below.
                if (result != null && result.size() > 0) {
                    final UserInfoData firstAccount = result.get(0);

                    // From the authorization result only ttUserId is used. The bind request itself
                    // is built from the history account.
                    AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, platformType, new AuthorizeService.AuthSuccessCallback() {
                        @Override
                        public void onSuccess(final UserInfoResponse userInfoResponse) {
                            final ConnectApi resourceApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL).create(ConnectApi.class);
                            // Sent asynchronously, so the callback below runs when the server
                            // replies.
                            Call<UserInfoResponse> connectCall = resourceApi.bindConnect(true, buildConnectParams(userType, firstAccount));
                            connectCall.enqueue(new Callback<UserInfoResponse>() {
                                @Override
                                public void onResponse(Call<UserInfoResponse> call, SsResponse<UserInfoResponse> response) {
                                    // The HTTP call must succeed with a body before the body's own
                                    // isSuccess decides the outcome.
                                    if (response != null && response.body() != null && response.isSuccessful()) {
                                        UserInfoData currentAccount = response.body().data;
                                        if (response.body().isSuccess()) {
                                            PreferenceUtils.putBoolean("is_guest_entrance",false,SdkCoreData.getInstance().getAppContext());
                                            if (currentAccount != null && userInfoResponse != null && userInfoResponse.data != null) {
                                                // When both are present, the ttUserId from
                                                // authorization replaces the one in the bind
                                                // response.
                                                currentAccount.ttUserId = userInfoResponse.data.ttUserId;
                                            }
                                            // The current user, the saved account and the headers
                                            // are all updated before the event is posted, so
                                            // listeners see the new state.
                                            AccountLoginManager2.getInstance().setTTUserInfo(AccountLoginManager2.getInstance().adapt(currentAccount));
                                            new LoginRepositoryImpl().saveLoginAccount(currentAccount);
                                            new UserInfoConverter().updateHeaders(currentAccount);
                                            LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(response.body()), 8);
                                            EventBus.getDefault().post(event);
                                            finishActivity(activity);
                                            if (currentAccount != null) {
                                                long endTime = System.currentTimeMillis();
                                                // Reports the history account id and the bound
                                                // account id, with the time elapsed since the call
                                                // began.
                                                LoginMonitor.connectAccountSuccessMonitor(firstAccount.userId, currentAccount.userId, userType, endTime - startTime);
                                            }

                                        } else {
                                            postResponseStatus(activity, response.body());
                                            if (currentAccount != null) {
                                                LoginMonitor.connectAccountFailMonitor(firstAccount.userId, currentAccount.userId, response.body().code, response.body().message, userType);
                                            }
                                        }
                                    } else {
                                        postResponseStatus(activity, response.body());
                                        if (response != null) {
                                            // A failed HTTP response is reported with target user
                                            // 0, the HTTP code and the response's string form.
                                            LoginMonitor.connectAccountFailMonitor(firstAccount.userId, 0L, response.code(), response.toString(), userType);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                                    // Transport failures use NETWORK_ERROR, with the throwable's
                                    // message or an empty string.
                                    postFailedStatus(activity, ErrorCodes.NETWORK_ERROR, t != null ? t.getMessage() : "");
                                    LoginMonitor.connectAccountFailMonitor(firstAccount.userId, 0L, ErrorCodes.NETWORK_ERROR, t != null ? t.getMessage() : "", userType);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg, String detailErrorInfo) {
                            postFailedStatus(activity,code,msg);
                        }
                    }, null);
                } else {
                    // Hands the empty or null list on. onFailed ignores it and reports
                    // NO_HISTORY_ACCOUNT_CODE.
                    onFailed(result);
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> error) {
                postFailedStatus(activity, ErrorCodes.NO_HISTORY_ACCOUNT_CODE, "gethistory account error");
                LoginMonitor.connectAccountFailMonitor(0L, 0L, ErrorCodes.NO_HISTORY_ACCOUNT_CODE, "gethistory account error", userType);
            }
        });
    }

    /**
     * Example: userType 5 and a first account with id 100 and type 2 give connect_type 5, user_id
     * 100 and user_type 2. With a null account only connect_type is set.
     */
    private HashMap<String, Long> buildConnectParams(int userType, UserInfoData firstAccount) {
        HashMap<String, Long> params = new HashMap<>();
        params.put(CONNECT_TYPE, Long.valueOf(userType));
        if (firstAccount != null) {
            params.put("user_id", firstAccount.userId);
            params.put("user_type", Long.valueOf(firstAccount.userType));
        }
        return params;
    }

    private void finishActivity(Activity activity) {
        // Only a live activity is finished; null or already finishing activities are left alone.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Clears the headers and posts an error event built from code and msg, then finishes the
     * activity.
     */
    private void postFailedStatus(Activity activity, int code, String msg) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().errorData(code, msg), 8);
        EventBus.getDefault().post(event);
        finishActivity(activity);
    }

    /**
     * Like postFailedStatus, but the event carries the server response converted to user info.
     */
    private void postResponseStatus(Activity activity, UserInfoResponse response) {
        new UserInfoConverter().updateHeaders(null);
        LoginStatusEvent event = new LoginStatusEvent(new UserInfoConverter().convertToTTUserInfo(response), 8);
        EventBus.getDefault().post(event);
        finishActivity(activity);
    }
}
