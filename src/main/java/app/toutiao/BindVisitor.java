/*
 * Binds the current visitor to an account of the given user type.
 */
package app.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface BindVisitor {

    LiveData<Resource<UserInfoResponse>> bindVisitor(int userType);
}
