/*
 * Singleton account repository that forwards each query and save to the matching static AccountDao
 * method, passing the caller's callback through unchanged, and closes the shared database helper
 * on termination.
 */
package app.toutiao;

public class AccountManager implements PassportAccountRepository {

    /**
     * The holder class creates the instance only when getInstance first touches it, and class
     * initialization ensures exactly one instance across threads.
     */
    static class InstanceHolder {
        final static AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void queryLatestAccounts(AccountListCallback callback) {
        AccountDao.queryLatestAccounts(callback);
    }

    @Override
    public void queryByUid(long uid, AccountListCallback callback) {
        AccountDao.queryByUid(uid, callback);
    }

    @Override
    public void queryLatest(LatestAccountCallback callback) {
        AccountDao.queryLatest(callback);
    }

    @Override
    public void saveLoginInfo(LoginInfo loginInfo, SaveCallback callback) {
        AccountDao.saveLoginInfo(loginInfo, callback);
    }

    @Override
    public void onTerminate() {
        AccountDbHelper.getInstance().closeDB();
    }

}
