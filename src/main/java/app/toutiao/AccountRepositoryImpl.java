/*
 * Implements the account operations over the local account store obtained from AccountManager and
 * over SecondLoginRepositoryImpl. Loading and deleting are each built as an anonymous
 * NetworkBoundResource whose loadFromDb does the local work and whose shouldFetch answers false
 * for any data. secondEnterGame delegates to a fresh SecondLoginRepositoryImpl and picks the
 * method by build flavor. The dataSource field is set when the instance is created, before any of
 * these methods can run.
 */
package app.toutiao;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import app.main.NetworkBoundResource;
import app.main.AccountManager;
import app.main.AccountRepository;

import java.util.List;

import timber.log.Timber;

public class AccountRepositoryImpl implements AccountRepository2 {
    @Override
    public LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts() {
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(@NonNull List<UserInfoData> item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> data) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                // If reading the stored users throws, the error is printed and an empty
                // MutableLiveData holding no value is returned instead of an error.
                try {
                    return dataSource.getAllUsers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData userInfo) {
        return new NetworkBoundResource<UserInfoData, UserInfoData>(AppExecutors.getInstance()) {


            @Override
            protected void saveCallResult(@NonNull UserInfoData item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfoData data) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                // The delete runs on AsyncTask's shared thread pool, off the calling thread. Its
                // outcome reaches the LiveData through postValue, which delivers on the main
                // thread.
                final MutableLiveData<UserInfoData> liveData = new MutableLiveData<>();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Whatever count deleteUser returns, the same userInfo is posted. Only
                            // an exception posts null, and that is how a failure shows up to
                            // observers.
                            if (dataSource.deleteUser(userInfo) > 0) {
                                // 删除成功
                                liveData.postValue(userInfo);
                            } else {
                                // 删除失败
                                liveData.postValue(userInfo);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Besides the printed stack trace, the exception is logged under the
                            // "gsdk" Timber tag.
                            Timber.tag("gsdk").e(e);
                            liveData.postValue(null);
                        }
                    }
                });
                return liveData;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData data) {
        // Builds that are not the CN flavor call secondEnterGame, and the CN flavor calls
        // secondEnterGameCn. Each call creates a new SecondLoginRepositoryImpl.
        if (!FlavorUtilKt.isCnFlavor()) {
            SecondLoginRepositoryImpl repository = new SecondLoginRepositoryImpl();
            return repository.secondEnterGame(data);
        } else {
            SecondLoginRepositoryImpl repository = new SecondLoginRepositoryImpl();
            return repository.secondEnterGameCn(data);
        }
    }

    /**
     * Fetched from AccountManager once per repository instance, and every load and delete above
     * goes through it.
     */
    private AccountRepository dataSource = AccountManager.getAccountRepository();
    private final IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

}
