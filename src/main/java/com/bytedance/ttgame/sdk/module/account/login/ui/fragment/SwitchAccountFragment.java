/*
 * Shows the accounts that were logged in before, lets the user pick or delete one from a popup
 * list or jump to the main login screen, and then enters the game with the chosen account. When
 * the view is created, a SwitchAccountViewModel is built through a factory, its history and
 * second-login results are observed, and the history query is started. The history result fills
 * accountList with up to six accounts plus a trailing String placeholder that the adapter draws as
 * the add-account row. currentAccount is shared state: showAccountInfo and list clicks set it, and
 * the enter-game branch of onClick reads it. Login and switch results are handed to
 * AccountLoginManager2.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.DisplayUtils;
import app.main.AccountManager2;
import app.main.LoginStateHelper;
import g.main.SettingsStore;
import app.toutiao.LoadingDialogHost;
import app.toutiao.LoginConfig;
import app.toutiao.AccountLoginManager2;
import app.toutiao.OnItemDeleteListener;
import app.toutiao.OnItemClickListener;
import app.toutiao.SwitchAccountHelper;
import app.toutiao.DateFormatter;
import app.toutiao.AddAccountBinder;
import app.toutiao.AccountRepositoryImpl;
import app.toutiao.AccountItemBinder;
import app.toutiao.AccountViewModelFactory;
import app.toutiao.LoginEventLogger;
import app.toutiao.ImageLoader;
import app.toutiao.PlatformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import timber.log.Timber;

public class SwitchAccountFragment extends Fragment
        implements View.OnClickListener {

    private ImageView accountIconImage;
    private TextView accountNicknameText;
    private TextView lastLoginTipText;
    private TextView lastLoginTimeText;

    private ImageView showAllCountIcon;
    private ImageView logoImage;
    private ImageView closeImage;

    /**
     * Created lazily in showAccountPopup and null until the popup is first opened, which is why
     * handleHistoryAccounts checks it before notifying.
     */
    private MultiTypeAdapter accountAdapter;
    /**
     * This same list instance is handed to the adapter's setItems, so removing or adding here and
     * then calling notifyDataSetChanged refreshes the popup; UserInfoData entries come first and
     * one String placeholder comes last.
     */
    private List<Object> accountList = new ArrayList<>();

    /**
     * 当前选中的登录记录
     */
    private UserInfoData currentAccount;


    private OnItemClickListener accountItemClickListener;
    private OnItemDeleteListener accountDeleteListener;

    /**
     * Converted to pixels with DisplayUtils.dip2px and passed to RecyclerLinearLayoutManager when
     * the popup list is built.
     */
    private final static int popupMaxHeightDp = 176;  //账号列表的长度

    private Button enterGameButton;
    private RelativeLayout currentAccountLayout;
    private TextView moreAccountsText;

    /**
     * Caps how many history accounts are copied into accountList; for example, 9 stored accounts
     * give the first 6 plus the placeholder, 7 items in all.
     */
    private int maxVisibleAccounts = 6;
    private ViewModelProvider.Factory viewModelFactory;
    private SwitchAccountViewModel switchAccountViewModel;
    private AccountRepositoryImpl accountDataSource;

    /**
     * One account plus the placeholder; with fewer items, enter-game has no account to log in with
     * and returns early.
     */
    public static final int MIN_ACCOUNT_IN_RECYCLER_DATA = 2;
    /**
     * Set to "home" by navigateToHome and sent with the next show event in onViewCreated, then
     * reset to empty so it is reported once.
     */
    private String pendingLoginSource = "";

    /**
     * The first history record at query time; onAccountDeleted compares against it by userId.
     */
    private UserInfoData latestAccount; //最近登录的账号

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContent = inflater.inflate(R.layout.fragment_switch_account, container, false);
        showAllCountIcon = mContent.findViewById(R.id.img_show_all_count);
        showAllCountIcon.setImageResource(R.drawable.icon_down);
        accountIconImage = mContent.findViewById(R.id.img_icon);
        accountNicknameText = mContent.findViewById(R.id.tv_nickname);
        lastLoginTipText = mContent.findViewById(R.id.tv_last_login_tip);
        lastLoginTimeText = mContent.findViewById(R.id.tv_last_login_time);
        currentAccountLayout = mContent.findViewById(R.id.rl_current_acount);
        currentAccountLayout.setOnClickListener(this);
        moreAccountsText = mContent.findViewById(R.id.tv_more);
        moreAccountsText.setOnClickListener(this);
        enterGameButton = mContent.findViewById(R.id.btn_enter_game);
        enterGameButton.setOnClickListener(this);
        closeImage = mContent.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
        logoImage = mContent.findViewById(R.id.img_logo);
        // The network logo is loaded only when a logo URL is set; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getLogoUrl()) && logoImage != null) {
            ImageLoader.setNetworkImage(getActivity(), logoImage, AccountManager2.getInstance().getLogoUrl(), R.drawable.logo);
        }
        return mContent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 进入历史账号列表页为已激活
        GameSdkConfig.sourceToActivation = "history";

        // A new repository and factory are created each time the view is created, while
        // ViewModelProviders.of(this) keeps the view model scoped to the fragment.
        accountDataSource = new AccountRepositoryImpl();
        viewModelFactory = new AccountViewModelFactory(accountDataSource);
        switchAccountViewModel = ViewModelProviders.of(this, viewModelFactory).get(SwitchAccountViewModel.class);
        // Both observers are tied to the view lifecycle, so they stop with the view; the history
        // query is started right after its observer is registered.
        switchAccountViewModel.queryHistoryAccounts().observe(getViewLifecycleOwner(), this::handleHistoryAccounts);
        switchAccountViewModel.startQueryHistoryData();
        switchAccountViewModel.secondLoginResult().observe(getViewLifecycleOwner(), loginResource -> handleAutoLoginResult(loginResource));
        // The show event carries pendingLoginSource, which is then cleared so a later view
        // creation reports an empty source unless navigateToHome sets it again.
        LoginEventLogger.sendLoginShow(1, "history", pendingLoginSource);
        pendingLoginSource = "";
    }

    /**
     * Works out the user type passed on: from the response payload, which also stores
     * multiBindStatus globally for updateAccountIconAndNickname, or from currentAccount when the
     * payload is null; it stays -1 when the resource or its data is null.
     */
    private void handleAutoLoginResult(Resource<UserInfoResponse> loginResource) {
        int currentUserType = -1;
        if (null != loginResource && loginResource.data != null) {
            if (loginResource.data.data != null) {
                LoginConfig.config.multiBindStatus = loginResource.data.data.multiBindStatus;
                currentUserType = loginResource.data.data.userType;
                Timber.tag("gsdk_login").d(String.valueOf(currentUserType));
            } else {
                if (currentAccount != null) {
                    currentUserType = currentAccount.userType;
                }
            }
        }
        AccountLoginManager2.getInstance().autoLoginResult(this,
                loginResource, accountList, currentUserType, "history");
    }

    /**
     * A loginWay of 0 is filled from userType before the result is handed on; for example,
     * userType 5 with loginWay 0 becomes loginWay 5.
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        if (currentAccount != null) {
            if (currentAccount.loginWay == 0) {
                currentAccount.loginWay = currentAccount.userType;
            }
        }
        AccountLoginManager2.getInstance().switchAccountResult(getActivity(), resource, switchAccountViewModel, currentAccount);
    }

    /**
     * Acts only on a successful delete whose item is still in accountList; List.remove matches by
     * equals on UserInfoData.
     */
    private void onAccountDeleted(Resource<UserInfoData> data) {
        if (data != null && data.status == Resource.Status.SUCCESS &&
                data.data != null) {
            if (accountList.remove(data.data)) {
                // When the removed account is the latest one (matched by userId), a response with
                // code -100000 and the latest account as data is set on the activity-scoped
                // LoginViewModel's login LiveData.
                if (latestAccount != null && data.data.userId == latestAccount.userId) {
                    UserInfoResponse userInfoResponse = new UserInfoResponse();
                    userInfoResponse.code = -100000;
                    userInfoResponse.data = latestAccount;
                    if (getActivity() != null)
                        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(userInfoResponse);
                }
                accountAdapter.notifyDataSetChanged();
                // More than one item left means at least one account plus the placeholder; for
                // example, [A, B, placeholder] minus A shows B, and then removing B leaves only
                // the placeholder.
                if (accountList.size() > 1) {
                    showAccountInfo((UserInfoData) accountList.get(0));
                } else {
                    // With only the placeholder left, the popup is closed and the main screen is
                    // opened, popping this destination inclusively so back does not return to an
                    // empty list.
                    dismissAccountPopup();
                    NavOptions option = new NavOptions.Builder().
                            setPopUpTo(R.id.switch_account, true)
                            .build();
                    if (getActivity() != null) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "history");
                            Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment)).navigate(R.id.action_to_main, bundle, option);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only SUCCESS is handled. The list is filled only while it is empty, so a repeated delivery
     * does not duplicate entries; instead the current or first account is shown again.
     */
    private void handleHistoryAccounts(final Resource<List<UserInfoData>> data) {
        switch (data.status) {
            case SUCCESS: {
                if (accountList.isEmpty()) {
                    if (data != null) {
                        //设置信息
                        if (data.data != null && !data.data.isEmpty()) {
                            //current
                            UserInfoData selectedData = data.data.get(0);
                            showAccountInfo(selectedData);
                            latestAccount = selectedData;
                            if (data.data.size() >= maxVisibleAccounts) { // 6个
                                accountList.addAll(data.data.subList(0, maxVisibleAccounts));
                            } else {
                                accountList.addAll(data.data);
                            }
                        }
                        // The placeholder is added even when history is empty, leaving a one-item
                        // list; the String.class binder draws it as the add-account row.
                        String addAccount = new String();
                        accountList.add(addAccount);
                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The first item can be the String placeholder when history was empty, hence
                    // the type check before casting.
                    if (accountList.get(0) instanceof UserInfoData) {
                        showAccountInfo(currentAccount != null ? currentAccount : (UserInfoData) accountList.get(0));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_current_acount) {
            showAccountPopup(currentAccountLayout);
        } else if (v.getId() == R.id.tv_more) {
            navigateToHome();
            LoginEventLogger.sendLoginMoreClick(1);
        } else if (v.getId() == R.id.btn_enter_game) {
            // The loading dialog is shown only when the host activity implements
            // LoadingDialogHost, and it is dismissed the same way on early return.
            if (getActivity() instanceof LoadingDialogHost) {
                ((LoadingDialogHost) getActivity()).showLoading();
            }
            // Global user state is reset and the login type set before the checks below, so this
            // happens even when the method returns early.
            GameSdkConfig.resetUserInfo();
            LoginStateHelper.refresh();
            AccountLoginManager2.getInstance().setTTUserInfo(null);
            GameSdkConfig.setLoginType("history");
            // Returns when there is no real account to use: fewer than two items means only the
            // placeholder, or no account is selected.
            if (accountList == null || accountList.isEmpty() ||
                    accountList.size() < MIN_ACCOUNT_IN_RECYCLER_DATA ||
                    currentAccount == null) {
                if (getActivity() instanceof LoadingDialogHost) {
                    ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                }
                return;
            }

            GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(
                    currentAccount.userType));
            LoginEventLogger.sendLoginClick(currentAccount.userType,
                     false);
            LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(),
                    1,"",false,"","history");
            // Picks the login path: userType other than 1 with isScLogin other than 1 goes through
            // SwitchAccountHelper with ttUserId; otherwise the view model's second login runs and
            // its result comes back through the secondLoginResult observer. For example, userType
            // 3 with isScLogin 0 switches, and userType 1 logs in again.
            if (currentAccount.userType != 1
                    && currentAccount.isScLogin != 1) {
                if (currentAccount != null) {
                    SwitchAccountHelper.startSwitchAccount(currentAccount.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                        @Override
                        public void onResult(Resource<TTSwitchAccountResponse> resource) {
                            handleSwitchAccountResult(resource);
                        }
                    });
                }
            } else {
                Timber.tag("skj")
                        .d("currentChoseData:" + currentAccount.toString());
                switchAccountViewModel.startSecondLogin(currentAccount);
            }
        } else if (v.getId() == R.id.img_close) {
            // Closing finishes the whole host activity, then logs the quit event.
            if (null != getActivity()) {
                getActivity().finish();
            }
            LoginEventLogger.sendLoginShowClose("quit", "history");
        }
    }

    /**
     * Builds the listeners for both adapter binders; it is called once, when the popup is first
     * built.
     */
    private void initAccountListeners() {
        accountItemClickListener = (view, index) -> {
            // With more than one item, the last index is the placeholder row and opens the main
            // screen; with only the placeholder, index 0 reaches the else branch, finds a String
            // and only closes the popup.
            if (accountList != null && index == accountList.size() - 1 &&
                    accountList.size() > 1) {
                navigateToHome();
            } else {
                if (accountList == null || accountList.isEmpty()) {
                    return;
                }
                Object data = accountList.get(index);

                if (data instanceof UserInfoData) {
                    UserInfoData account = (UserInfoData) data;
                    currentAccount = account;
                    // The tip is shown only when the chosen account has the same userId as the
                    // first list entry.
                    if (isLatestAccountCurrent()) {
                        lastLoginTipText.setVisibility(View.VISIBLE);
                    } else {
                        lastLoginTipText.setVisibility(View.GONE);
                    }
                    updateAccountIconAndNickname(account);
                    String formatTime = DateFormatter.getYMDByLocale(account.loginTime, Locale.ENGLISH);
                    lastLoginTimeText.setText(String.format(getString(R.string.gsdk_account_last_login_time), formatTime));
                }
            }
            // Closing the popup after any click also restores the hidden views through the dismiss
            // listener.
            dismissAccountPopup();
        };

        // After confirmation, the item at the given position is read at that moment and passed to
        // the view model; the outcome arrives through the deleteAccount observer in
        // onAccountDeleted.
        accountDeleteListener = position -> {
            DeleteAccountDialog.create(getContext(), new DeleteAccountDialog.DeleteAccountListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onDelete() {
                    if (accountList == null || accountList.isEmpty()) {
                        return;
                    }
                    UserInfoData account = (UserInfoData) accountList.get(position);
                    switchAccountViewModel.startDeleteData(account);
                }
            }).showDialog();
        };
    }

    /**
     * Sets currentAccount and fills the login time, icon and nickname; a null argument changes
     * nothing, and the last-login tip is left as it is.
     */
    private void showAccountInfo(UserInfoData userInfo) {
        if (userInfo != null) {
            this.currentAccount = userInfo;
            // fill account info
            String formatTime = DateFormatter.getYMDByLocale(userInfo.loginTime, Locale.ENGLISH);
            lastLoginTimeText.setText(String.format(getString(R.string.gsdk_account_last_login_time), formatTime));
            updateAccountIconAndNickname(userInfo);
        }
    }

    /**
     * Builds the popup only on first use, so the delete observer, which uses the fragment rather
     * than its view as lifecycle owner, is registered once. Passing true makes the popup
     * focusable, and the touch interceptor returns false so touches are handled normally. Each
     * show hides the current-account row, the more link and the button, and dismissing brings them
     * back.
     */
    private void showAccountPopup(View anchor) {
        if (accountPopupWindow == null) {
            switchAccountViewModel.deleteAccount().observe(this, data -> onAccountDeleted(data));
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.item_popup_history_account, null, false);
            RecyclerView accountsRecycler = popupView.findViewById(R.id.ry_history_account);
            accountsRecycler.setLayoutManager(new RecyclerLinearLayoutManager(getActivity(),
                    DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), popupMaxHeightDp)));
            initAccountListeners();
            accountAdapter = new MultiTypeAdapter();
            accountAdapter.register(String.class, new AddAccountBinder(accountItemClickListener, getActivity()));
            accountAdapter.register(UserInfoData.class, new AccountItemBinder(accountItemClickListener, accountDeleteListener, getActivity()));
            accountAdapter.setItems(accountList);
            accountsRecycler.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            accountPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            accountPopupWindow.setTouchable(true);
            accountPopupWindow.setTouchInterceptor((v, event) -> false);
            accountPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_auto_login_acc));
            accountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setViewsVisibility(View.VISIBLE);
                }
            });
        }
        // RTL placement depends on the default locale's language as judged by SettingsStore.
        if (SettingsStore.getInstance().isRtlLanguage(Locale.getDefault().getLanguage())) {
            showPopupAtAnchor(true, anchor);
        } else {
            showPopupAtAnchor(false, anchor);
        }
        setViewsVisibility(View.GONE);
    }

    /**
     * Each view is null-checked on its own before its visibility is set.
     */
    private void setViewsVisibility(int visibility) {
        if (null != currentAccountLayout) {
            currentAccountLayout.setVisibility(visibility);
        }
        if (null != moreAccountsText) {
            moreAccountsText.setVisibility(visibility);
        }
        if (null != enterGameButton) {
            enterGameButton.setVisibility(visibility);
        }
    }

    /**
     * Null until showAccountPopup first runs; reused by every later show.
     */
    private PopupWindow accountPopupWindow;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed when the fragment is destroyed so the window is not left on
        // screen.
        dismissAccountPopup();
    }

    /**
     * Dismisses only a popup that exists and is showing, so it can be called at any time.
     */
    private void dismissAccountPopup() {
        if (accountPopupWindow != null && accountPopupWindow.isShowing()) {
            accountPopupWindow.dismiss();
        }
    }

    /**
     * Opens the main screen with source "history" and the show-back flag, without popping this
     * destination, so back returns here; navigation failures are caught and printed.
     */
    private void navigateToHome() {
        pendingLoginSource = "home";
        Bundle bundle = new Bundle();
        bundle.putString("source", "history");
        bundle.putBoolean(LoginMainFragment.IS_NEED_SHOU_BACK, true);
        if (getActivity() != null) {
            try {
                Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment)).navigate(R.id.action_to_main, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the list is empty or its first entry has the same userId as currentAccount.
     */
    private boolean isLatestAccountCurrent() {
        boolean isLatest = true;
        if (accountList != null && !accountList.isEmpty()) {
            if (((UserInfoData) accountList.get(0)).userId != currentAccount.userId) {
                isLatest = false;
            }
        }
        return isLatest;
    }

    private void updateAccountIconAndNickname(UserInfoData userInfo) {
        if (userInfo == null) {
            return;
        }
        // With multi-bind on and userType 1, the last connect_infos entry supplies the icon and
        // nickname; for two entries that is index 1. Otherwise the account's own type and nickname
        // are used.
        if (LoginConfig.config.multiBindStatus && userInfo.userType == 1 && userInfo.connect_infos != null && userInfo.connect_infos.size() > 0) {
            accountIconImage.setImageDrawable(PlatformUtils.getIconByUserType(getContext(),
                    userInfo.connect_infos.get(userInfo.connect_infos.size() - 1).user_type));
            accountNicknameText.setText(userInfo.connect_infos.get(userInfo.connect_infos.size() - 1).nickname);
        } else {
            accountIconImage.setImageDrawable(PlatformUtils.getIconByUserType(getContext(),
                    userInfo.userType));
            accountNicknameText.setText(userInfo.nickname);
        }

    }

    /**
     * On API 24 (N) the popup is placed with showAtLocation at the anchor's window coordinates, so
     * its corner sits on the anchor's corner, using LEFT gravity for RTL. On other versions
     * showAsDropDown with a y offset of minus the anchor height lifts it over the anchor instead
     * of below it; the gravity overload needs API 19, hence the KITKAT check.
     */
    private void showPopupAtAnchor(boolean isRtl, View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int xOffSet = 0;
            int yOffset = 0;
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            if (isRtl) {
                accountPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.LEFT,
                        location[0] + xOffSet, location[1] + yOffset);
            } else {
                accountPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.NO_GRAVITY,
                        location[0] + xOffSet, location[1] + yOffset);
            }
            // update() is called after showing so the popup is refreshed in its new place.
            accountPopupWindow.update();
        } else {
            int xOffSet = 0;
            int yOffset = -anchor.getHeight();
            if (isRtl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                accountPopupWindow.showAsDropDown(anchor, xOffSet, yOffset, Gravity.LEFT);

            } else {
                accountPopupWindow.showAsDropDown(anchor, xOffSet, yOffset);
            }
        }
    }
}
