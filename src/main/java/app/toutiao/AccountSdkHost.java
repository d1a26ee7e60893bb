/*
 * Supplies the account SDK with its host hooks: the passport host, the application context, an
 * HTTP client, an event monitor, captcha and security providers, and fixed feature flags. The
 * network client builds a fresh Retrofit API for each request, using the request URL, and runs it
 * synchronously on the calling thread. Two private helpers convert between the SDK's NetworkParam
 * and NetworkResponse types and the Retrofit client's Header and SsResponse types.
 */
package app.toutiao;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AuthorizeApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import app.main.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Built in AccountPlatformAuthorizer.init around the context passed there, and handed to
 * AccountSdk.init.
 */
public class AccountSdkHost implements AccountHostConfig {

    private Context appContext;

    public AccountSdkHost(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getPassportHost() {
        return ChannelConstants.getHostToPassport();
    }

    @Override
    public Context getApplicationContext() {
        return this.appContext;
    }

    @Override
    public NetworkClient getNetwork() {
        // A new stateless client object is returned on every call.
        return new NetworkClient() {
            @Override
            public NetworkResponse executeGet(int useRiskServiceToken, String url, List<NetworkParam> headers) throws Exception {
                IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                // A new Retrofit instance is created for every request, based on the target url.
                AuthorizeApi api = retrofitService.createNewRetrofit(url).create(AuthorizeApi.class);
                boolean isIgnoreFilter = true;
                Call call = api.ttAccountWithPassportGet(isIgnoreFilter, url, null, toHeaders(headers), null);
                // execute runs the request synchronously on the calling thread, and any exception
                // it throws propagates through the throws clause.
                SsResponse reponse = call.execute();
                return toNetworkResponse(reponse);
            }

            @Override
            public NetworkResponse executePost(int useRailsCookie, String url, Map<String, String> postDatas, List<NetworkParam> headers) throws Exception {
                IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                AuthorizeApi api = retrofitService.createNewRetrofit(url).create(AuthorizeApi.class);
                boolean isIgnoreFilter = true;
                Call call = api.ttAccountWithPassportPost(isIgnoreFilter, url, toHeaders(headers), postDatas);
                SsResponse reponse = call.execute();
                return toNetworkResponse(reponse);
            }

            @Override
            public NetworkResponse postFile(int useRailsCookie, String url, Map<String, String> postDatas, String mediaType, String filePath, List<NetworkParam> headers) throws Exception {
                return null;
            }

            @Override
            public int checkResponseException(Context context, Throwable tr) {
                // Returns ERR_CERT_DATE_INVALID when StringUtils.isCertDateInvalid matches the
                // throwable's message. Otherwise, including for a null throwable, it returns 0.
                if (tr != null) {
                    boolean isReplayAttack = StringUtils.isCertDateInvalid(tr.getMessage());
                    if (isReplayAttack) {
                        return ErrorCodes.ERR_CERT_DATE_INVALID;
                    }
                }

                return 0;
            }
        };
    }

    /**
     * These three flags are fixed: secure captcha off, multiple logins supported, and login info
     * not saved through this host.
     */
    @Override
    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return false;
    }

    @Override
    public EventMonitor getMonitor() {
        // Events are forwarded to SdkCoreData's log. The user id and session key go to AppLog and
        // TeaAgent.
        return new EventMonitor() {
            @Override
            public void onEvent(String name, JSONObject loginBizParam) {
                SdkCoreData.getInstance().sendLog(name, loginBizParam);
            }

            @Override
            public void setAppLogInfo(long userId, String sessionKey) {
                AppLog.setUserId(userId);
                TeaAgent.setSessionKey(sessionKey);
            }
        };
    }

    @Override
    public CaptchaProvider getIBdTruing() {
        // This getter and getISec below return a new provider instance on every call.
        return new DefaultAgeGateHandler();
    }

    @Override
    public SecurityProvider getISec() {
        return new SecurityProviderImpl();
    }

    /**
     * Copies the name and value pairs in order. params must be non-null, because size() is called
     * on it directly.
     */
    private List<Header> toHeaders(List<NetworkParam> params) {
        List<Header> headers = new ArrayList<>();

        for (int i = 0; i < params.size(); i++) {
            headers.add(new Header(params.get(i).getName(), params.get(i).getValue()));
        }

        return headers;
    }

    /**
     * Returns null for a null response. Without a raw response the url stays empty and the status
     * stays -1. Null header entries are skipped. The body is cast to String, so a body of any
     * other type throws ClassCastException.
     */
    private NetworkResponse toNetworkResponse(SsResponse reponse) {
        NetworkResponse resp = null;
        if (reponse != null) {
            String url = "";
            int status = -1;

            if (reponse.raw() != null) {
                url = reponse.raw().getUrl();
                status = reponse.raw().getStatus();
            }

            List<NetworkParam> headers = new ArrayList<>();
            List<Header> heads = reponse.headers();
            if (heads != null && heads.size() > 0) {
                for (Header head : heads) {
                    if (head != null) {
                        headers.add(new NetworkParam(head.getName(), head.getValue()));
                    }
                }
            }

            resp = new NetworkResponse(url, status, headers, (String) reponse.body());
        }

        return resp;
    }
}
