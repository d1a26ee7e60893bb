package app.toutiao;

/**
 * The local store of the passport accounts that signed in on this device (AccountManager).
 */
public interface PassportAccountRepository {

    void queryLatestAccounts(AccountListCallback callback);

    void queryByUid(long uid, AccountListCallback callback);

    void queryLatest(LatestAccountCallback callback);

    void saveLoginInfo(LoginInfo loginInfo, SaveCallback callback);

    void onTerminate();
}
