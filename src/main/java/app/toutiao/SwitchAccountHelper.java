/*
 * Switches the current account to another user id through the BD account API. Either outcome
 * becomes a TTSwitchAccountResponse wrapped in Resource.success. Callers tell success from failure
 * by message ("success" or "fail") and data.error_code, not by the Resource status. On failure the
 * description is localized for certificate-date errors and for bind errors with an empty message,
 * and detailErrorInfo copies the raw error fields.
 */
package app.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import timber.log.Timber;

public class SwitchAccountHelper {
    public static void startSwitchAccount(long ttUserId, SwitchAccountCallback callback) {
        // The user id is sent as its decimal string, so 42 becomes "42".
        BdAccountApiFactory.createBDAccountApi(SdkCoreData.getInstance().getAppContext()).switchAuth(ttUserId+"", new SwitchAuthCallback() {
            @Override
            public void onSuccess(SwitchAuthInfo switchAuthInfo) {
                // When switchAuthInfo is null the callback is not invoked, on this path or on the
                // error path.
                if(null != switchAuthInfo) {
                    TTSwitchAccountResponse switchAccountResponse = new TTSwitchAccountResponse();
                    switchAccountResponse.message = "success";
                    switchAccountResponse.data = switchAccountResponse.new Data();
                    // error_code comes from switchAuthInfo here, but from the separate error
                    // argument on the error path.
                    switchAccountResponse.data.error_code = switchAuthInfo.errorCode;
                    switchAccountResponse.data.description = switchAuthInfo.errorMsg;
                    switchAccountResponse.data.captcha = "";
                    Resource<TTSwitchAccountResponse> resource = Resource.success(switchAccountResponse);
                    callback.onResult(resource);
                }
            }

            @Override
            public void onError(SwitchAuthInfo switchAuthInfo, int error) {
                if(null != switchAuthInfo) {
                    TTSwitchAccountResponse switchAccountResponse = new TTSwitchAccountResponse();
                    switchAccountResponse.message = "fail";
                    switchAccountResponse.data = switchAccountResponse.new Data();
                    switchAccountResponse.data.error_code = error;
                    // A certificate-date detail code takes precedence over the message check below
                    // and replaces the description with a localized string.
                    if (switchAuthInfo.mDetailErrorCode == ErrorCodes.ERR_CERT_DATE_INVALID){
                        switchAccountResponse.data.description = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    }else {
                        // The fallback is written into switchAuthInfo.errorMsg itself, so
                        // detailErrorInfo.errorMsg below also receives the network-error text.
                        if (error == ErrorCodes.BIND_ERROR && TextUtils.isEmpty(switchAuthInfo.errorMsg)) {
                            switchAuthInfo.errorMsg = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        }
                        switchAccountResponse.data.description = switchAuthInfo.errorMsg;
                    }
                    Timber.tag("gsdk").e("switch_account error,"+error+",msg:"+ switchAuthInfo.mDetailErrorMsg);
                    switchAccountResponse.data.captcha = "";

                    // The constructor values are placeholders, and the next four lines overwrite
                    // every field from switchAuthInfo.
                    switchAccountResponse.detailErrorInfo = new TTDetailErrorInfo(0, "", 0, "");
                    switchAccountResponse.detailErrorInfo.errorCode = switchAuthInfo.errorCode;
                    switchAccountResponse.detailErrorInfo.errorMsg = switchAuthInfo.errorMsg;
                    switchAccountResponse.detailErrorInfo.detailErrorCode = switchAuthInfo.mDetailErrorCode;
                    switchAccountResponse.detailErrorInfo.detailErrorMsg = switchAuthInfo.mDetailErrorMsg;

                    // Wrapped as success, like the success path, so the caller gets a success
                    // Resource in both cases.
                    Resource<TTSwitchAccountResponse> resource = Resource.success(switchAccountResponse);
                    callback.onResult(resource);
                }
            }
        });
    }

    public interface SwitchAccountCallback{
        void onResult(Resource<TTSwitchAccountResponse> resource);
    }
}
