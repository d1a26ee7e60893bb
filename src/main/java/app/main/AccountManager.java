package app.main;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

/**
 * Entry to the local history accounts.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public static AccountRepository getAccountRepository() {
        return UserInfoDbHelper.getUserInfoDao();
    }

    public static AccountStorage getAccountStorage() {
        return UserInfoDbHelper.getUserInfoDao();
    }

    public LiveData<List<UserInfoData>> getLoginAccountsLiveData() {
        return UserInfoDbHelper.getUserInfoDao().getAllUsers();
    }
}
