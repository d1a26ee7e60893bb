package app.main;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

/**
 * The local store of the history accounts, latest login first.
 */
public interface AccountRepository {

    LiveData<List<UserInfoData>> getAllUsers();

    int deleteUser(UserInfoData user);
}
