package app.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public interface BindRepository {
    LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> args);

    LiveData<Resource<UserInfoResponse>> unBind(HashMap<String, Object> args);
}
