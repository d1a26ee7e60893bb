package app.main;

import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

/**
 * The result of the poor-network auto login: the login result and the unique id it played under.
 */
public class LoginResultWrapper {

    public static PeerNetworkUserInfoResult wrap(String uniqueId, UserInfoResult result) {
        PeerNetworkUserInfoResult wrapped = new PeerNetworkUserInfoResult();
        wrapped.uniqueId = uniqueId;
        if (result != null) {
            wrapped.code = result.code;
            wrapped.message = result.message;
            wrapped.data = result.data;
            wrapped.detailErrorInfo = result.detailErrorInfo;
        }
        return wrapped;
    }
}
