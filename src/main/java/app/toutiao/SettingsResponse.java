package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 账号配置(/service/settings/v3/)的响应
 */
public class SettingsResponse extends BaseResponse {
    @SerializedName("data")
    public Settings data;

    public static class Settings {
        @SerializedName("age_limit")
        public int ageLimit;
        @SerializedName("window_type")
        public int windowType;
        @SerializedName("logo_url")
        public String logoUrl;
        @SerializedName("max_bind_count")
        public int maxBindCount;
        @SerializedName("unbind_allowed")
        public boolean unbindAllowed;
        @SerializedName("auto_bind_visitor")
        public boolean autoBindVisitor;
        @SerializedName("user_agreement_url")
        public String userAgreementUrl;
        @SerializedName("privacy_policy_url")
        public String privacyPolicyUrl;
        @SerializedName("supported_user_types")
        public List<Integer> supportedUserTypes;
    }
}
