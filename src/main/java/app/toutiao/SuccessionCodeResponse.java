package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.SuccessionCodeData;
import com.google.gson.annotations.SerializedName;

/**
 * 继承码(账号迁移码)的创建、查询、修改结果
 */
public class SuccessionCodeResponse extends BaseResponse {
    @SerializedName("data")
    public SuccessionCodeData data;
}
