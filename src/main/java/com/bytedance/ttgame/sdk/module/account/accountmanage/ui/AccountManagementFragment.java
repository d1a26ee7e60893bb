/*
 * Shows the user's third-party account bindings as a list of login platforms, and runs bind,
 * unbind, change-bind and forced-rebind requests when a row is tapped. onViewCreated builds the
 * list once, from the platforms PlatformUtils returns and the account passed in the fragment
 * arguments. It uses one of two modes: a multi-bind mode, where several rows can be bound up to a
 * limit the activity checks, and a single-bind mode that tracks one bound row in bindPosition.
 * Most requests first run the platform's own authorization through LoginPlatform.onClickAction,
 * then send parameters to the activity-scoped AccountManagementViewModel and react to the LiveData
 * it exposes. Results update the row flags, save the returned account through LoginRepositoryImpl,
 * and report to LoginEventLogger and LoginMonitor. The multi-bind flows also post a
 * LoginStatusEvent on the default EventBus.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.BindConflictTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.ChangeBindTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindAlertDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanager.viewmodel.AccountManagementViewModel;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.AccountManager2;
import app.main.ToastHelper;
import app.toutiao.AccountConstants;
import app.toutiao.AccountLoginManager2;
import app.toutiao.BindAuth;
import app.toutiao.BindAuthViewBinder;
import app.toutiao.DialogCallback;
import app.toutiao.ErrorCodes;
import app.toutiao.GoogleService;
import app.toutiao.LoadingDialogHost;
import app.toutiao.LoginConfig;
import app.toutiao.LoginEventLogger;
import app.toutiao.LoginMonitor;
import app.toutiao.LoginPlatform;
import app.toutiao.PlatformUtils;
import app.toutiao.LoginRepositoryImpl;
import app.toutiao.NetworkErrorUtil;
import app.toutiao.OnItemClickListener;
import app.toutiao.ServiceRegistry;
import app.toutiao.VisitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the close button; row taps go through itemClickListener
 * instead.
 */
public class AccountManagementFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Holds one BindAuth per entry of loginTypes, in the same order, so a RecyclerView position,
     * an index here and an index in loginTypes all name the same platform. Rows are never removed;
     * only their isBind flag changes.
     */
    private List<BindAuth> accountItems = new ArrayList<>();
    /**
     * Index of the bound row in single-bind mode, or -1 when none is bound. A value of 0 or more
     * makes a tap on an unbound row ask to change the binding instead of binding directly. The
     * multi-bind paths leave it untouched.
     */
    private int bindPosition = -1;

    /**
     * Platforms to show, in the order PlatformUtils derives from the configured sort value;
     * loadLoginTypes replaces the whole list.
     */
    private List<LoginPlatform> loginTypes = new ArrayList<>();
    /**
     * Fetched from the activity's ViewModelProvider, so it is shared with the host activity. It
     * stays null if the fragment had no activity in onViewCreated.
     */
    private AccountManagementViewModel viewModel;
    /**
     * Account being managed, read from the arguments in onCreate. It supplies the user id, token
     * and user type sent with each request, and it is null if no arguments were given.
     */
    private UserInfoData userInfo;
    private ImageView closeButton;

    /**
     * Receives bindPosition at construction and again through setBindPosition each time this
     * fragment changes it, so the two values are kept equal by hand.
     */
    private BindAuthViewBinder itemBinder;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments userInfo stays null. buildMultiBindItems reads userInfo.connect_infos
        // without a check, so multi-bind mode requires the CURRENT_ACCOUNT argument.
        if (null != getArguments()) {
            userInfo = (UserInfoData) this.getArguments().getSerializable(AccountConstants.CURRENT_ACCOUNT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();

        // The listener must exist before the binder is built below, since the binder takes it as a
        // constructor argument.
        initItemClickListener();

        // bindPosition is still -1 here. buildSingleBindItems later calls setBindPosition once it
        // finds the bound row, which is why the binder has to be created before the rows are
        // built.
        itemBinder = new BindAuthViewBinder(itemClickListener, bindPosition);
        adapter.register(BindAuth.class, itemBinder);

        // The adapter is given accountItems while it is still empty; the rows are added to this
        // same list further down in this method.
        adapter.setItems(accountItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // loginTypes must be filled before either build method runs, because both iterate over it.
        loadLoginTypes();

        // The mode flag decides how rows are built and, in initItemClickListener, which flow a tap
        // starts. It is read again from LoginConfig each time rather than cached.
        if (LoginConfig.config.multiBindStatus) {
            buildMultiBindItems();
        } else {
            buildSingleBindItems();
        }

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        if (getActivity() != null) {
            // Scoped to the activity, so anything that asks the activity's provider for
            // AccountManagementViewModel gets this same instance, as changeBind does.
            viewModel = ViewModelProviders.of(getActivity()).get(AccountManagementViewModel.class);
        }

        // Paired with the close event logged in onDestroy; both are sent only in multi-bind mode.
        if (LoginConfig.config.multiBindStatus) {
            LoginEventLogger.sendBindingManageCardShow();
        }
    }

    private void loadLoginTypes() {
        // Replaces the list rather than adding to it, so calling this again would discard the
        // previous order.
        loginTypes = PlatformUtils.getLoginTypes(LoginConfig.config.sort);
    }

    /**
     * Adds one row per platform in loginTypes order. Each row is flagged by whether the account
     * already has a matching connection.
     */
    private void buildMultiBindItems() {
        for (LoginPlatform loginType : loginTypes) {
            addLoginTypeItem(loginType);
        }
    }

    /**
     * Marks the row bound when any connect_info has the user type that PlatformUtils maps this
     * platform to. For example, a platform mapping to 6 is bound if connect_infos holds an entry
     * with user_type 6.
     */
    private void addLoginTypeItem(LoginPlatform loginType) {
        boolean hasBound = false;
        for (ConnectInfoData connectInfo : userInfo.connect_infos) {
            if (connectInfo.user_type == PlatformUtils.getUserType(loginType.getPlatform())) {
                hasBound = true;
                accountItems.add(new BindAuth(loginType, true));
                // Stops at the first match, so a platform listed twice in connect_infos still
                // yields only one row.
                break;
            }
        }
        // Either branch adds exactly one row, keeping accountItems aligned index for index with
        // loginTypes.
        if (!hasBound) {
            accountItems.add(new BindAuth(loginType, false));
        }
    }

    /**
     * Single-bind mode uses only the account's own userType, so at most one platform maps to a
     * bound value, and its index becomes bindPosition.
     */
    private void buildSingleBindItems() {
        BindAuth bindAuth = new BindAuth();
        if (userInfo != null) {
            // Maps the account's user type to a platform: 5 Gmail, 6 Facebook, 7 Twitter, 8 Line,
            // 9 Kakao, 10 VK. The bindType == 5 checks in bindAccountWithStatus and forceRebind
            // use the same number for Gmail.
            switch (userInfo.userType) {
                case 5:
                    bindAuth.loginType = LoginPlatform.Gmail;
                    bindAuth.isBind = true;
                    break;
                case 6:
                    bindAuth.loginType = LoginPlatform.Facebook;
                    bindAuth.isBind = true;
                    break;
                case 7:
                    bindAuth.loginType = LoginPlatform.Twitter;
                    bindAuth.isBind = true;
                    break;
                case 8:
                    bindAuth.loginType = LoginPlatform.Line;
                    bindAuth.isBind = true;
                    break;
                case 9:
                    bindAuth.loginType = LoginPlatform.Kakao;
                    bindAuth.isBind = true;
                    break;
                case 10:
                    bindAuth.loginType = LoginPlatform.VK;
                    bindAuth.isBind = true;
                    break;
                // Any other user type, or a null userInfo, leaves loginType as BindAuth's
                // no-argument constructor set it. A row is then marked bound only if a listed
                // platform equals that value.
                default:
                    break;
            }
        }

        // Example: loginTypes [Facebook, Gmail, Line] with userType 5 gives rows [false, true,
        // false] and bindPosition 1. If the platform appears more than once, the last matching
        // index wins.
        for (int i = 0; i < loginTypes.size(); i++) {
            if (loginTypes.get(i) == bindAuth.loginType) {
                bindPosition = i;
                // itemBinder must already exist here, which is why onViewCreated creates it before
                // calling this method.
                itemBinder.setBindPosition(bindPosition);
                accountItems.add(new BindAuth(loginTypes.get(i), true));
            } else {
                accountItems.add(new BindAuth(loginTypes.get(i), false));
            }
        }
    }

    /**
     * position is the adapter position of the tapped row and indexes accountItems directly.
     */
    private void initItemClickListener() {
        itemClickListener = (view, position) -> {
            boolean bBind = accountItems.get(position).isBind;
            if (LoginConfig.config.multiBindStatus) {
                // Logged before any decision, so every tap in multi-bind mode is recorded even if
                // the flow stops at the limit check or the unbind check.
                LoginEventLogger.sendBindingBindClick(bBind,
                        PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform()));
            }
            // Tapping a bound row in single-bind mode does nothing; only multi-bind mode offers
            // unbinding.
            if (bBind) {
                if (LoginConfig.config.multiBindStatus) {
                    // If AccountManager2 does not allow unbinding, the tap ends after the log with
                    // no dialog.
                    if (AccountManager2.getInstance().isUnbindAllowed()) {
                        // Go to unbind dialog
                        TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().getTTUserInfo();
                        // Unbinding is offered when the stored user's type is 1 or the user has
                        // more than one connection. Otherwise only the alert is shown, and that
                        // path sends no request.
                        if (ttUserInfo.getUserType() == 1 || (ttUserInfo.getConnect_infos() != null && ttUserInfo.getConnect_infos().size() > 1)) {
                            showUnbindTip(position);
                        } else {
                            showUnbindAlert(position);
                        }
                    }
                }
            } else {
                if (LoginConfig.config.multiBindStatus) {
                    // Binding more requires the host to be AccountManagementActivity and its
                    // canBindMore to return true; any other host also gets the limit toast.
                    if (!(getActivity() instanceof AccountManagementActivity)
                            || !((AccountManagementActivity) getActivity()).canBindMore()) {
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_bind_limit));
                        return;
                    }
                    // bindAccountWithStatus reports the multi-bind result itself, with toasts and
                    // a posted event, unlike bindAccount.
                    bindAccountWithStatus(view, position);
                } else {
                    // With a row already bound, single-bind mode asks for confirmation and then
                    // replaces the binding through changeBind.
                    if (bindPosition >= 0) {
                        showChangeBindTip(view, position);
                    } else {
                        bindAccount(view, position);
                    }
                }
            }
        };
    }

    /**
     * Only logs the acknowledgement through onKnown; this path never starts an unbind request.
     */
    private void showUnbindAlert(final int position) {
        final int type = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        Runnable onKnown = () -> {
            LoginEventLogger.sendBindingKnownClick(type);
        };
        UnbindAlertDialog unbindAlertDialog = UnbindAlertDialog.create(getContext(), onKnown);
        // The show event is logged only when create returns a dialog that is not already showing;
        // the other dialog helpers below follow the same rule.
        if (null != unbindAlertDialog && !unbindAlertDialog.isShowing()) {
            unbindAlertDialog.showDialog();
            LoginEventLogger.sendBindingReserveShow(type);
        }
    }

    /**
     * Confirm leads to unbindAccount for the same row; cancel only logs.
     */
    private void showUnbindTip(final int position) {
        final int type = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onConfirm() {
                LoginEventLogger.sendBindingUnbindConfirmClick(type);
                unbindAccount(position);
            }

            @Override
            public void onCancel() {
                LoginEventLogger.sendBindingUnbindCancelClick(type);
            }
        };
        UnbindTipDialog unbindTipDialog = UnbindTipDialog.create(getContext(), callback);
        if (null != unbindTipDialog && !unbindTipDialog.isShowing()) {
            unbindTipDialog.showDialog();
            LoginEventLogger.sendBindingUnbindCardShow(type);
        }
    }

    /**
     * Cancel leaves the current binding as it is; only onChange continues to changeBind with the
     * tapped view and row.
     */
    private void showChangeBindTip(final View view, final int position) {
        ChangeBindTipDialog.Callback callback = new ChangeBindTipDialog.Callback() {
            @Override
            public void onChange() {
                changeBind(view, position);
            }

            @Override
            public void onCancel() {
            }
        };
        ChangeBindTipDialog changeBindTipDialog = ChangeBindTipDialog.create(getContext(), callback);
        if (null != changeBindTipDialog && !changeBindTipDialog.isShowing()) {
            changeBindTipDialog.showDialog();
        }
    }

    /**
     * Reached when a multi-bind request returns BIND_CONFLICT, with the server's message passed to
     * the dialog. Confirm retries with forceRebind; cancel hands the account to the activity's
     * bindFailProcess.
     */
    private void showBindConflictTip(final int position, String errorMsg) {
        final int type = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onConfirm() {
                LoginEventLogger.sendBindingConflictConfirmClick(type);
                forceRebind(position);
            }

            @Override
            public void onCancel() {
                LoginEventLogger.sendBindingConflictCancelClick(type);
                if (getActivity() instanceof AccountManagementActivity) {
                    ((AccountManagementActivity) getActivity()).bindFailProcess(userInfo);
                }
            }
        };
        BindConflictTipDialog bindConflictTipDialog = BindConflictTipDialog.create(getContext(), callback, errorMsg);
        if (null != bindConflictTipDialog && !bindConflictTipDialog.isShowing()) {
            bindConflictTipDialog.showDialog();
            LoginEventLogger.sendBindingConflictShow(type);
        }
    }

    /**
     * Single-bind flow used when no row is bound yet. It authorizes with the platform, binds with
     * flag 0 and user_type fixed at 1, and reports the outcome through getBindLiveData rather than
     * toasts.
     */
    private void bindAccount(final View view, final int position) {
        // Start time for the duration sent to LoginMonitor. It is taken before onClickAction, so
        // the time spent in the platform's authorization is included.
        final long start = System.currentTimeMillis();
        accountItems.get(position).loginType.onClickAction(view, new LoginPlatform.LoginAuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse authData) {
                if (getActivity() instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) getActivity()).showLoading();
                }
                int bindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
                HashMap<String, Object> params = buildBindParams(0, bindType, 1);
                viewModel.startBind(params);
                // Observed with this fragment as lifecycle owner, so LiveData stops delivering
                // results once the fragment is destroyed.
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                        // The platform name is derived before the null check, only for the monitor
                        // calls below.
                        int userType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
                        String platform = PlatformUtils.getPlatformNameByUserType(userType);
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                UserInfoResponse userInfoResponse = resource.data;
                                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                                    long now = System.currentTimeMillis();

                                    // Updates the row flag, bindPosition and the binder together,
                                    // so all three agree on the single bound row.
                                    accountItems.get(position).isBind = true;
                                    bindPosition = position;
                                    itemBinder.setBindPosition(bindPosition);
                                    adapter.notifyItemChanged(position);

                                    // ttUserId is taken from the platform authorization result and
                                    // written into the bind response before the account is saved.
                                    userInfoResponse.data.ttUserId = authData.data.ttUserId;
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);

                                    // Publishing the response lets observers of getBindLiveData
                                    // react to the new binding; this flow shows no toast of its
                                    // own.
                                    viewModel.getBindLiveData().setValue(userInfoResponse);

                                    if (userInfoResponse != null && userInfoResponse.data != null) {
                                        LoginMonitor.authBindSuccessMonitor(userInfoResponse.data.userId, platform, true, now - start);
                                    } else {
                                        LoginMonitor.authBindSuccessMonitor(-1, platform, true, now - start);
                                    }
                                } else {
                                    // Only code and message are forwarded, so observers get a
                                    // failure without account data.
                                    UserInfoResponse tmp = new UserInfoResponse();
                                    if (userInfoResponse != null) {
                                        tmp.code = userInfoResponse.code;
                                        tmp.message = userInfoResponse.message;
                                    }
                                    viewModel.getBindLiveData().setValue(tmp);
                                    if (userInfoResponse != null) {
                                        LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message, "bsdk_fail",
                                                userInfo != null ? userInfo.userId : -1, platform, true);
                                    }
                                    signOutGoogleIfNeeded();
                                }
                                break;
                            case ERROR:
                                signOutGoogleIfNeeded();
                                // The network error is delivered in the same shape as a failed
                                // response, built by NetworkErrorUtil.
                                viewModel.getBindLiveData().setValue(NetworkErrorUtil.failWithNetWorkError());
                                if (resource != null && userInfo != null) {
                                    LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "bsdk_fail",
                                            userInfo.userId, platform, true);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            // Authorization with the platform itself failed, so no bind request was sent.
            // Observers get a generic authorization-failure message instead of err and msg.
            @Override
            public void onFailed(int err, String msg, String supportInfo) {
                String message = SdkCoreData.getInstance().getAppContext().getResources()
                        .getString(R.string.gsdk_account_authorization_failure);
                viewModel.getBindLiveData().setValue(NetworkErrorUtil.authTriFailure(message));
                signOutGoogleIfNeeded();
            }
        });
    }

    /**
     * Multi-bind flow: authorize with the platform, then bind with flag 0 and the account's own
     * user type. It then updates the row, shows a toast, logs the result and posts a
     * LoginStatusEvent with bind status 1.
     */
    private void bindAccountWithStatus(final View view, final int position) {
        final long start = System.currentTimeMillis();
        final int bindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        // For user type 5 the Google session is cleared before authorization starts, as
        // forceRebind does for the same type.
        if (bindType == 5) {
            signOutGoogleIfNeeded();
        }
        accountItems.get(position).loginType.onClickAction(view, new LoginPlatform.LoginAuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse authData) {
                // Guards the case where onViewCreated found no activity and viewModel was never
                // set.
                if (viewModel == null) {
                    return;
                }
                if (getActivity() instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) getActivity()).showLoading();
                }
                // Unlike bindAccount, user_type comes from the account itself, so userInfo must be
                // non-null here.
                HashMap<String, Object> params = buildBindParams(0, bindType, userInfo.userType);
                viewModel.startBind(params);
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                UserInfoResponse userInfoResponse = resource.data;
                                // A SUCCESS resource without data returns here, before the loading
                                // dialog is dismissed and before the observer is removed.
                                if (userInfoResponse == null) {
                                    return;
                                }
                                if (getActivity() instanceof LoadingDialogHost) {
                                    ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                                }
                                // bindPosition is not touched in this mode, since several rows may
                                // be bound at once.
                                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                                    long now = System.currentTimeMillis();

                                    accountItems.get(position).isBind = true;
                                    adapter.notifyItemChanged(position);

                                    userInfoResponse.data.ttUserId = authData.data.ttUserId;
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);

                                    if (getActivity() instanceof AccountManagementActivity) {
                                        AccountManagementActivity activity = (AccountManagementActivity)getActivity();
                                        // Keeps the activity's copy of the current account in step
                                        // with the server's answer.
                                        activity.mCurrentUserInfoData = userInfoResponse.data;
                                    }
                                    LoginEventLogger.sendBindingBindResult(true, bindType, 0, "");
                                    if (userInfo != null) {
                                        LoginMonitor.authBindSuccessMonitor(userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true, now - start);
                                    }
                                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                            SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_bind_success));
                                } else {
                                    signOutGoogleIfNeeded();
                                    // The account is already bound elsewhere: offer a forced rebind
                                    if (userInfoResponse.code == ErrorCodes.BIND_CONFLICT) {
                                        // A conflict ends this flow here: the observer is detached
                                        // and no status event is posted, leaving the next step to
                                        // the choice made in the conflict dialog.
                                        showBindConflictTip(position, userInfoResponse.message);
                                        viewModel.getBindData().removeObserver(this);
                                        return;
                                    }
                                    if (getActivity() instanceof AccountManagementActivity) {
                                        ((AccountManagementActivity) getActivity()).bindFailProcess(userInfo);
                                    }

                                    LoginEventLogger.sendBindingBindResult(false, bindType, userInfoResponse.code, userInfoResponse.message);
                                    if (userInfo != null) {
                                        LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                                "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                                    }
                                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), userInfoResponse.message);
                                }
                                // Posted for both success and non-conflict failure, with the
                                // response's code and message, so listeners learn the outcome
                                // either way.
                                postLoginStatusEvent(userInfoResponse, bindType, 1);
                                // Detaching after one result keeps a later startBind on the same
                                // LiveData from running this callback again with this tap's
                                // position.
                                viewModel.getBindData().removeObserver(this);
                                break;
                            case ERROR:
                                signOutGoogleIfNeeded();
                                if (getActivity() instanceof LoadingDialogHost) {
                                    ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                                }
                                if (getActivity() instanceof AccountManagementActivity) {
                                    ((AccountManagementActivity) getActivity()).bindFailProcess(userInfo);
                                }

                                LoginEventLogger.sendBindingBindResult(false, bindType, ErrorCodes.NETWORK_ERROR, resource.message);
                                if (userInfo != null) {
                                    LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "bsdk_fail",
                                            userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                                }
                                ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                        SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                                // The posted event uses the network-error response from
                                // NetworkErrorUtil rather than resource.data.
                                postLoginStatusEvent(NetworkErrorUtil.failWithNetWorkError(), bindType, 1);
                                viewModel.getBindData().removeObserver(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int err, String msg, String supportInfo) {
                String errMsg = SdkCoreData.getInstance().getAppContext().getResources()
                        .getString(R.string.gsdk_account_authorization_failure);
                ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), errMsg);

                LoginEventLogger.sendBindingBindResult(false, bindType, err, msg);
                // The logger gets the platform's err and msg, while the toast and the posted event
                // carry only the generic authorization-failure text.
                postLoginStatusEvent(NetworkErrorUtil.authTriFailure(errMsg), bindType, 1);
            }
        });
    }

    /**
     * Sends the unbind request for the row's platform and handles the answer like
     * bindAccountWithStatus, posting a LoginStatusEvent with bind status 0. userInfo and viewModel
     * are both read without checks, so both must be set.
     */
    private void unbindAccount(final int position) {
        if (getActivity() instanceof LoadingDialogHost) {
            ((LoadingDialogHost) getActivity()).showLoading();
        }
        long start = System.currentTimeMillis();
        int unbindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        HashMap<String, Object> params = new HashMap<>();
        // The request names the platform to remove and carries the account's own user type and
        // token; no platform authorization is run first.
        params.put("unbind_type", unbindType);
        params.put("user_type", userInfo.userType);
        params.put("token", userInfo.token);
        viewModel.startUnBind(params);
        viewModel.getUnBindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfoResponse userInfoResponse = resource.data;
                        if (userInfoResponse == null) {
                            return;
                        }
                        if (getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                        }
                        if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                            long now = System.currentTimeMillis();
                            // When VisitorManager classifies the returned account as an unbound
                            // visitor, the other stored visitors are deleted and this one's client
                            // id is recorded as the last visitor.
                            if (VisitorManager.isUnbindVisitor(userInfoResponse.data)) {
                                VisitorManager.deleteOtherVisitor(userInfoResponse.data);
                                VisitorManager.setLastLoginVisitorClientUUID(userInfoResponse.data);
                            }
                            accountItems.get(position).isBind = false;
                            adapter.notifyItemChanged(position);

                            if (getActivity() instanceof AccountManagementActivity) {
                                AccountManagementActivity activity = (AccountManagementActivity)getActivity();
                                // findBackCurrentPassportUid runs first in both cases.
                                // isUnBindCurrentAccount then decides between unbindCurrentProcess
                                // and saving the returned account as the activity's current one.
                                activity.findBackCurrentPassportUid(userInfoResponse.data);
                                if (activity.isUnBindCurrentAccount(unbindType, userInfoResponse.data)) {
                                    activity.unbindCurrentProcess(userInfoResponse.data);
                                } else {
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);
                                    activity.mCurrentUserInfoData = userInfoResponse.data;
                                }
                            }

                            LoginEventLogger.sendBindingUnbindResult(true, unbindType, 0, "");
                            if (userInfo != null) {
                                LoginMonitor.unBindSuccessMonitor(userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbindType), now - start);
                            }

                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                    SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_unbind_success));
                        } else {
                            LoginEventLogger.sendBindingUnbindResult(false, unbindType, userInfoResponse.code, userInfoResponse.message);
                            if (userInfo != null) {
                                LoginMonitor.unBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                        "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbindType));
                            }
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                    userInfoResponse.message);
                        }
                        // Posted for success and failure alike; bind status 0 is used only by this
                        // flow.
                        postLoginStatusEvent(userInfoResponse, unbindType, 0);
                        viewModel.getUnBindData().removeObserver(this);
                        break;
                    case ERROR:
                        if (getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                        }
                        LoginEventLogger.sendBindingUnbindResult(false, unbindType, ErrorCodes.NETWORK_ERROR, resource.message);
                        if (userInfo != null) {
                            LoginMonitor.unBindFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "bsdk_fail",
                                    userInfo.userId, PlatformUtils.getPlatformNameByUserType(unbindType));
                        }
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                        postLoginStatusEvent(NetworkErrorUtil.failWithNetWorkError(), unbindType, 0);
                        // Detached after one result, for the same reason as in
                        // bindAccountWithStatus.
                        viewModel.getUnBindData().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Single-bind replacement flow: authorize with the new platform, then bind with flag 1 instead
     * of the 0 used by bindAccount. Success moves the bound mark from bindPosition to the tapped
     * row.
     */
    private void changeBind(final View view, final int position) {
        long start = System.currentTimeMillis();
        accountItems.get(position).loginType.onClickAction(view, new LoginPlatform.LoginAuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse authData) {
                if (getActivity() instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) getActivity()).showLoading();
                }
                int bindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
                HashMap<String, Object> params = buildBindParams(1, bindType, 1);
                viewModel.startBind(params);
                viewModel.getBindData().observe(AccountManagementFragment.this, new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                        int bindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
                        String bindName = PlatformUtils.getPlatformNameByUserType(bindType);
                        if (resource == null) {
                            return;
                        }

                        switch (resource.status) {
                            case SUCCESS:
                                UserInfoResponse userInfoResponse = resource.data;
                                if (userInfoResponse == null) {
                                    return;
                                }
                                // The context is checked here because it is cast to
                                // AccountManagementActivity further down.
                                if (getContext() == null) {
                                    return;
                                }

                                if (userInfoResponse.isSuccess()) {
                                    long now = System.currentTimeMillis();
                                    // Requires bindPosition to be a valid row, which holds because
                                    // the click listener comes here only when bindPosition is 0 or
                                    // more. Example: with row 1 bound and row 2 tapped, row 1 is
                                    // cleared, row 2 is set, and bindPosition and the binder
                                    // become 2.
                                    accountItems.get(bindPosition).isBind = false;
                                    adapter.notifyItemChanged(bindPosition);

                                    accountItems.get(position).isBind = true;
                                    adapter.notifyItemChanged(position);
                                    bindPosition = position;
                                    itemBinder.setBindPosition(bindPosition);

                                    userInfoResponse.data.ttUserId = authData.data.ttUserId;
                                    new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);

                                    // Looks the ViewModel up again through the context; when that
                                    // context is the host activity, this yields the same instance
                                    // as viewModel.
                                    AccountManagementViewModel accountManagementViewModel = ViewModelProviders.of((AccountManagementActivity) getContext()).get(AccountManagementViewModel.class);
                                    accountManagementViewModel.getBindLiveData().setValue(userInfoResponse);

                                    LoginMonitor.authBindSuccessMonitor(userInfo != null ? userInfo.userId : -1,
                                            bindName, false, now - start);
                                } else {
                                    signOutGoogleIfNeeded();
                                    // Unlike bindAccount, the whole failed response is published,
                                    // including any data it carries.
                                    viewModel.getBindLiveData().setValue(userInfoResponse);

                                    LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                            "bsdk_fail", userInfo != null ? userInfo.userId : -1, bindName, false);
                                }
                                break;
                            case ERROR:
                                signOutGoogleIfNeeded();
                                viewModel.getBindLiveData().setValue(NetworkErrorUtil.failWithNetWorkError());
                                if (resource != null) {
                                    LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "bsdk_fail",
                                            userInfo != null ? userInfo.userId : -1, bindName, false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int err, String msg, String supportMsg) {
                String message = SdkCoreData.getInstance().getAppContext().getResources()
                        .getString(R.string.gsdk_account_authorization_failure);
                viewModel.getBindLiveData().setValue(NetworkErrorUtil.authTriFailure(message));
                signOutGoogleIfNeeded();
            }
        });
    }

    /**
     * Called from the conflict dialog's confirm. It sends the bind again with force set to 1 and
     * handles the result like bindAccountWithStatus, without a new platform authorization.
     */
    public void forceRebind(final int position) {
        if (getActivity() instanceof LoadingDialogHost) {
            ((LoadingDialogHost) getActivity()).showLoading();
        }
        long start = System.currentTimeMillis();
        int bindType = PlatformUtils.getUserType(accountItems.get(position).loginType.getPlatform());
        HashMap<String, Object> params = new HashMap<>();
        // flag comes from the account's isBound field here, whereas the other bind paths pass a
        // fixed flag.
        params.put("flag", userInfo.isBound ? 1 : 0);
        params.put("bind_type", bindType);
        params.put("force", 1);
        params.put("user_type", userInfo.userType);
        params.put("user_id", userInfo.userId);
        params.put("token", userInfo.token);
        // Remove last Gmail credentials
        if (bindType == 5) {
            signOutGoogleIfNeeded();
        }
        // No authorization step precedes this request; it reuses the account's token.
        viewModel.startForceReBind(params);
        viewModel.getForceRebindData().observe(this, new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfoResponse> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfoResponse userInfoResponse = resource.data;
                        if (userInfoResponse == null) {
                            return;
                        }
                        if (getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                        }
                        if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                            long now = System.currentTimeMillis();
                            accountItems.get(position).isBind = true;
                            adapter.notifyItemChanged(position);

                            if (getActivity() instanceof AccountManagementActivity) {
                                AccountManagementActivity activity = (AccountManagementActivity)getActivity();
                                // ttUserId comes from the activity here rather than from an
                                // authorization result, since none is run on this path. With
                                // another host activity, the saved account keeps whatever ttUserId
                                // the response had.
                                long ttUserId = activity.findPuidForForceRebind(bindType, userInfoResponse.data);
                                userInfoResponse.data.ttUserId = ttUserId;
                                activity.mCurrentUserInfoData = userInfoResponse.data;
                            }
                            // Saved whatever the host activity type, unlike in unbindAccount.
                            new LoginRepositoryImpl().saveLoginAccount(userInfoResponse.data);

                            LoginEventLogger.sendBindingBindResult(true, bindType, 0, "");
                            if (userInfo != null) {
                                LoginMonitor.authBindSuccessMonitor(userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true, now - start);
                            }
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                    SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_bind_success));
                        } else {
                            signOutGoogleIfNeeded();
                            if (getActivity() instanceof AccountManagementActivity) {
                                ((AccountManagementActivity) getActivity()).bindFailProcess(userInfo);
                            }
                            LoginEventLogger.sendBindingBindResult(false, bindType, userInfoResponse.code, userInfoResponse.message);
                            if (userInfo != null) {
                                LoginMonitor.authBindFailMonitor(userInfoResponse.code, userInfoResponse.message,
                                        "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                            }
                            ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                    userInfoResponse.message);
                        }
                        // Posted for success and failure with bind status 1, the same as a normal
                        // multi-bind result.
                        postLoginStatusEvent(userInfoResponse, bindType, 1);
                        viewModel.getForceRebindData().removeObserver(this);
                        break;
                    case ERROR:
                        signOutGoogleIfNeeded();
                        if (getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                        }
                        if (getActivity() instanceof AccountManagementActivity) {
                            ((AccountManagementActivity) getActivity()).bindFailProcess(userInfo);
                        }
                        LoginEventLogger.sendBindingBindResult(false, bindType, ErrorCodes.NETWORK_ERROR, resource.message);
                        if (userInfo != null) {
                            LoginMonitor.authBindFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "bsdk_fail",
                                    userInfo.userId, PlatformUtils.getPlatformNameByUserType(bindType), true);
                        }
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                                SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error));
                        postLoginStatusEvent(NetworkErrorUtil.failWithNetWorkError(), bindType, 1);
                        viewModel.getForceRebindData().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Acts only when the SDK config exists, its channel op equals "bsdkintl", and a GoogleService
     * is registered; otherwise it does nothing.
     */
    private void signOutGoogleIfNeeded() {
        if (null != SdkCoreData.getInstance().getConfig()
                && SdkCoreData.getInstance().getConfig().getChannelOp().equals("bsdkintl")) {
            GoogleService googleService = ServiceRegistry.getService(GoogleService.class);
            if(googleService != null) {
                googleService.googleSignOut();
            }
        }
    }


    /**
     * Fills bind_type, flag and user_type from the arguments, and user_id and token from the
     * account. When userInfo is null it returns an empty map, which is still passed to startBind.
     */
    private HashMap<String, Object> buildBindParams(int bindFlag, int bindType, int userType) {
        HashMap<String, Object> params = new HashMap<>();
        if (userInfo != null) {
            params.put("bind_type", bindType);
            params.put("flag", bindFlag);
            params.put("user_type", userType);
            params.put("user_id", userInfo.userId);
            params.put("token", userInfo.token);
        }
        return params;
    }

    /**
     * Only the close button is registered with this listener; tapping it finishes the whole host
     * activity, not just the fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Logged before super.onDestroy, matching the show event sent in onViewCreated.
        if (LoginConfig.config.multiBindStatus) {
            LoginEventLogger.sendBindingManageCardClose();
        }
        super.onDestroy();
    }

    /**
     * Builds the result sent to EventBus listeners. Code and message always come from the
     * response, while the user info depends on whether the response has data.
     */
    private void postLoginStatusEvent(UserInfoResponse response, int bindType, int bindStatus) {
        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
        ttUserInfoResult.code = response.code;
        ttUserInfoResult.message = response.message;
        if (response.data != null) {
            // With account data, the adapted user info also replaces the one held by
            // AccountLoginManager2, and the event carries what that manager then returns.
            TTUserInfo ttUserInfo = AccountLoginManager2.getInstance().adapt(response.data);
            ttUserInfo.setBindType(bindType);
            ttUserInfo.setBindStatus(bindStatus);
            AccountLoginManager2.getInstance().setTTUserInfo(ttUserInfo);
            ttUserInfoResult.data = AccountLoginManager2.getInstance().getTTUserInfo();
        } else {
            // Without data, a fresh TTUserInfo carries only the bind type and status, and the
            // stored user info is left unchanged.
            TTUserInfo ttUserInfo = new TTUserInfo();
            ttUserInfo.setBindType(bindType);
            ttUserInfo.setBindStatus(bindStatus);
            ttUserInfoResult.data = ttUserInfo;
        }
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent(ttUserInfoResult, 3);
        // Posted on the default EventBus, so every subscriber registered there for
        // LoginStatusEvent receives it.
        EventBus.getDefault().post(loginStatusEvent);
    }
}
