/*
 * Chooses the client UUID held by UuidStore for visitor accounts (userType 1) and keeps two values
 * in the "tt_game" SharedPreferences: a once-only migration flag and the UUID of the last visitor
 * that logged in. Account lists come back asynchronously from LoginWithoutUiManager.getAccountList
 * and are filtered either by isUnbindVisitor or by userType alone. On the onSuccess and onFailed
 * paths a non-null callback is given a list, which is empty on failure. Callers chain on those
 * callbacks to delete surplus visitors or to backfill missing uuids through LoginRepositoryImpl.
 */
package app.toutiao

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import app.main.AccountManager
import app.main.AccountRepository
import app.main.UuidStore
import timber.log.Timber

object VisitorManager {
    /**
     * Once this is true, compatOldVersionVisitor returns before loading any accounts.
     */
    private const val compatOldVersionKey = "ttgame_has_compat_old_version_visitor"
    /**
     * An empty string here means no visitor UUID is remembered.
     */
    private const val lastLoginUuidKey = "ttgame_last_login_visitor_client_uuid"
    private const val TAG = "MultiVisitorManager"

    private val sdkModuleLazy = lazy { AccountManager.getAccountRepository() }
    /**
     * The app context is read only on the first prefs access, so SdkCoreData must already hold it
     * before any method that reads or writes preferences runs.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        SdkCoreData.getInstance().appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    private val sdkModule: AccountRepository get() = sdkModuleLazy.value
    private val prefs: SharedPreferences get() = prefsLazy.value

    @JvmStatic
    fun handleUUIDStuff(isCreateVisitor: Boolean, userInfoData: UserInfoData?) {
        Timber.tag(TAG).d(
            "handleUUIDStuff -> isCreateVisitor:$isCreateVisitor, userInfoData:$userInfoData"
        )
        when {
            isCreateVisitor -> {
                UuidStore.setClientUuid(UuidStore.createClientUuid())
            }

            else -> {
                if (userInfoData == null) {
                    if (getLastLoginVisitorClientUUID().isNullOrEmpty()) {
                        UuidStore.setClientUuid(UuidStore.createClientUuid())
                    } else {
                        // This reads preferences a second time rather than reusing the value
                        // checked above.
                        UuidStore.setClientUuid(getLastLoginVisitorClientUUID())
                    }
                } else {
                    UuidStore.setClientUuid(userInfoData.uuid)
                }
            }
        }
    }

    @JvmStatic
    fun handleUUIDStuff(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d(
            "handleUUIDStuff -> isWithoutUI:${isWithoutUi()}, userInfoData:$userInfoData"
        )
        if (userInfoData != null) {
            UuidStore.setClientUuid(userInfoData.uuid)
        }
    }

    @JvmStatic
    fun deleteOldVisitor(callback: (Boolean) -> Unit) {
        Timber.tag(TAG).d("deleteOldVisitor")
        getAllVisitorAccountAsync { allVisitorAccount ->
            if (allVisitorAccount.isNotEmpty()) {
                val oldVisitorAccount = allVisitorAccount[0]
                LoginWithoutUiManager().deleteAccount(
                    oldVisitorAccount,
                    object : ICallback<Boolean> {
                        override fun onFailed(data: Boolean?) {
                            Timber.tag(TAG)
                                .d("deleteOldVisitor -> delete visitor account fail:$oldVisitorAccount")
                            callback.invoke(false)
                        }

                        override fun onSuccess(data: Boolean?) {
                            Timber.tag(TAG)
                                .d("deleteOldVisitor -> delete visitor account success:$oldVisitorAccount")
                            callback.invoke(true)
                        }

                    })
            } else {
                Timber.tag(TAG)
                    .d("deleteOldVisitor -> delete visitor account fail:no visitor account")
                callback.invoke(false)
            }

        }
    }

    @JvmStatic
    fun deleteOtherVisitor(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("deleteOtherVisitor")
        getAllVisitorAccountAsync { visitorAccounts ->
            val allVisitorAccount = visitorAccounts.filter { it.userId != userInfoData?.userId }
            Timber.tag(TAG)
                .d("deleteOtherVisitor -> all visitor account(${allVisitorAccount.size}):$allVisitorAccount")
            if (allVisitorAccount.isNotEmpty()) {
                val oldVisitorAccount = allVisitorAccount[0]
                LoginWithoutUiManager().deleteAccount(oldVisitorAccount, object : ICallback<Boolean> {

                    override fun onFailed(data: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOtherVisitor -> delete visitor account fail:$oldVisitorAccount")
                    }

                    override fun onSuccess(data: Boolean?) {
                        Timber.tag(TAG)
                            .d("deleteOtherVisitor -> delete visitor account success:$oldVisitorAccount")
                    }
                })
            } else {
                Timber.tag(TAG)
                    .d("deleteOtherVisitor -> delete visitor account fail:no visitor account")
            }
        }
    }

    @JvmStatic
    fun compatOldVersionVisitor() {
        if (hasCompatOldVersionFlag()) {
            return
        }
        Timber.tag(TAG).d("compatOldVersionVisitor")
        getAllVisitorAccountIncludeMultiBindAsync { visitorAccountList ->
            val firstVisitorWithoutUUID =
                visitorAccountList.firstOrNull { it.uuid.isNullOrEmpty() }
            if (firstVisitorWithoutUUID != null && !UuidStore.getClientUuid()
                    .isNullOrEmpty()
            ) {
                Timber.tag(TAG)
                    .d("compatOldVersionVisitor -> old version visitor:$firstVisitorWithoutUUID")
                firstVisitorWithoutUUID.uuid = UuidStore.getClientUuid()
                LoginRepositoryImpl().saveLoginAccount(firstVisitorWithoutUUID)
                Timber.tag(TAG)
                    .d("compatOldVersionVisitor -> handle old version visitor:$firstVisitorWithoutUUID")
            }
            // The flag is set even when nothing was patched, for example when the client UUID was
            // empty, so later calls never retry.
            setCompatOldVersionFlag(true)
        }
    }

    @JvmStatic
    fun getAllVisitorAccountAsync(callback: @JvmSuppressWildcards ((accounts: List<UserInfoData>) -> Unit)?) {
        LoginWithoutUiManager().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(data: List<UserInfoData>?) {
                // 获取未绑定的游客账号
                val visitorAccount = data?.filter { isUnbindVisitor(it) }
                if (visitorAccount.isNullOrEmpty()) {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(ArrayList())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountAsync -> success, get all visitor accounts(${visitorAccount.size}):$visitorAccount")
                    callback?.invoke(visitorAccount.toMutableList())
                }
            }

            override fun onFailed(data: List<UserInfoData>?) {
                Timber.tag(TAG)
                    .d("getAllVisitorAccountAsync -> fail, get all visitor accounts(0):empty list")
                callback?.invoke(ArrayList())
            }
        })
    }

    /*
     * userType == 1 && (connectInfos 为空 或 size == 1, user_type == 1)，未绑定
     */
    @JvmStatic
    fun isUnbindVisitor(userInfoData: UserInfoData?): Boolean {
        return userInfoData?.userType == 1 && (userInfoData.connect_infos.isNullOrEmpty()
                || (userInfoData.connect_infos.size == 1 && userInfoData.connect_infos[0]?.user_type == 1))
    }

    @JvmStatic
    fun getAllVisitorAccountIncludeMultiBindAsync(callback: ((accounts: List<UserInfoData>) -> Unit)?) {
        LoginWithoutUiManager().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(data: List<UserInfoData>?) {
                val visitorAccount = data?.filter { it.userType == 1 }
                if (visitorAccount.isNullOrEmpty()) {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(ArrayList())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(${visitorAccount.size}):$visitorAccount")
                    callback?.invoke(visitorAccount.toMutableList())
                }

            }

            override fun onFailed(data: List<UserInfoData>?) {
                Timber.tag(TAG)
                    .d("getAllVisitorAccountIncludeMultiBindAsync -> failed, get all visitor accounts(0):empty list")
                callback?.invoke(ArrayList())
            }
        })
    }

    /**
     * apply() writes asynchronously; a read right after sees the new value, but the disk write may
     * still be pending.
     */
    internal fun setCompatOldVersionFlag(hasFlag: Boolean) {
        prefs.edit().putBoolean(compatOldVersionKey, hasFlag).apply()
    }

    private fun hasCompatOldVersionFlag(): Boolean {
        return prefs.getBoolean(compatOldVersionKey, false)
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUID(clientUUID: String?) {
        // A null UUID is stored as "", so readers see the same value as for no visitor.
        prefs.edit().putString(lastLoginUuidKey, clientUUID ?: "").apply()
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUID(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("setLastLoginVisitorClientUUID -> user info:$userInfoData")
        // Accounts that are not visitors leave the remembered UUID untouched.
        if (userInfoData?.userType == 1) {
            Timber.tag(TAG)
                .d("setLastLoginVisitorClientUUID -> set client_uuid:${userInfoData.uuid}")
            setLastLoginVisitorClientUUID(userInfoData.uuid)
        }
    }

    @JvmStatic
    fun clearLastLoginVisitorClientUUIDIfBound(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> user info:$userInfoData")
        if (userInfoData != null) {
            val lastLoginVisitorClientUUID = getLastLoginVisitorClientUUID()
            if (userInfoData.userType == 1 && (userInfoData.connect_infos?.size ?: 0) > 1) {
                if (userInfoData.uuid == lastLoginVisitorClientUUID) {
                    Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> cleared")
                    setLastLoginVisitorClientUUID("")
                }
            }
        }
    }

    @JvmStatic
    fun getLastLoginVisitorClientUUID(): String? {
        // The default "" makes an unset key look the same as a cleared one.
        return prefs.getString(lastLoginUuidKey, "")
    }

    private fun isWithoutUi(): Boolean {
        // getUiFlag() == 0 is what this object treats as the no-UI mode.
        return GameSdkConfig.getUiFlag() == 0
    }
}
