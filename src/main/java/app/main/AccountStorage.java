package app.main;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

/**
 * Saves a logged-in account as the latest history account.
 */
public interface AccountStorage {

    void saveAccount(UserInfoData user);
}
