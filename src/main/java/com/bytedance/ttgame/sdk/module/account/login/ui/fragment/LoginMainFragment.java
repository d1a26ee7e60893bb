/*
 * Runs the login home screen. It shows a horizontal list of login platforms ordered from the
 * configured sort list, a guest ("fast game") button, and an agreement sentence whose user
 * agreement and privacy policy phrases become clickable links. A guest tap needs the agreement
 * checkbox ticked; otherwise it opens the protocol screen and sets a pending flag, which the
 * activity-scoped accept-policy LiveData later replays. Guest login first asks for visitor status.
 * A guest bound to another account goes through handleLoginResponse into an account switch or a
 * platform authorization; an unbound guest sees a bind-reminder dialog before the visitor login
 * runs. onCreate must call sortLoginTypes before getData, because getData reads the reordered
 * LoginConfig.config.sort.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsBindAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.DisplayUtils;
import app.main.PreferenceUtils;
import app.main.StringUtils;
import app.main.AccountManager2;
import g.main.SettingsStore;
import app.main.ToastHelper;
import app.toutiao.AgreementConstants;
import app.toutiao.LoadingDialogHost;
import app.toutiao.LoginConfig;
import app.toutiao.AuthorizeServiceProvider;
import app.toutiao.AccountLoginManager2;
import app.toutiao.AgeGateNoUIManager;
import app.toutiao.LoginPlatform;
import app.toutiao.VisitorManager;
import app.toutiao.ClickableLinkSpan;
import app.toutiao.ErrorCodes;
import app.toutiao.ProtocolInfo;
import app.toutiao.AccountRepository;
import app.toutiao.LoginRepositoryImpl;
import app.toutiao.LoginMethodAdapter;
import app.toutiao.FacebookDelayHelper;
import app.toutiao.NetworkErrorUtil;
import app.toutiao.SwitchAccountHelper;
import app.toutiao.LoginViewModelFactory;
import app.toutiao.SpManager;
import app.toutiao.AccountRepositoryImpl;
import app.toutiao.AccountViewModelFactory;
import app.toutiao.LoginEventLogger;
import app.toutiao.ImageLoader;
import app.toutiao.PlatformUtils;
import app.toutiao.LoginMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginMainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginMainFragment";
    /**
     * Replaced by updateHistoryAccounts only when the history query returns a non-empty list.
     * handleAuthLogin searches it by userId, and onSecondLoginResult passes it on to
     * AccountLoginManager2.
     */
    private List<Object> historyAccounts = new ArrayList<>();
    /**
     * Set by handleAuthLogin for a bound guest; onSecondLoginResult reads its userType, so it must
     * be set before a second-login result arrives.
     */
    private UserInfoData currentUserInfo;
    /**
     * Filled in onCreate from resources; setupProtocolText finds this phrase inside
     * fullContentText with indexOf to place the user-agreement link.
     */
    private static String userAgreementText;
    private static String privacyPolicyText;
    /**
     * Argument key read in onCreate to decide whether the back arrow is shown.
     */
    public static String IS_NEED_SHOU_BACK = "is_need_shou_back";
    /**
     * Localized agreement sentence formatted with the age limit in onCreate; it is the text that
     * setupProtocolText wraps and marks with link spans.
     */
    private static String fullContentText;

    private ImageView backImage;
    private ImageView logoImage;
    private Button fastGameButton;
    private TextView protocolTextView;
    // when the running visitor login request started (its LOADING state)
    private long visitorLoginStartTime;
    /**
     * Its checked state is persisted by the change listener and restored in onResume, and it gates
     * the guest login in onFastGameClick.
     */
    private CheckBox agreeCheckBox;
    private RecyclerView loginRecyclerView;
    /**
     * Records which list item asked for authorization (isAuthClick, getOnClickItem), so
     * observeAcceptPolicy can run that item's action once the agreement is accepted.
     */
    private LoginMethodAdapter loginAdapter;
    private List<LoginPlatform> loginTypes;
    private boolean needShowBack;
    private ViewModelProvider.Factory loginViewModelFactory;
    private ViewModelProvider.Factory switchAccountViewModelFactory;
    /**
     * Fragment-scoped instance that runs the visitor login and status calls; login results are
     * published on a separate activity-scoped LoginViewModel obtained with
     * ViewModelProviders.of(getActivity()).
     */
    private LoginViewModel loginViewModel;
    private SwitchAccountViewModel switchAccountViewModel;
    private AccountRepository accountStore;
    /**
     * History entry whose userId matched the bound guest in handleAuthLogin; handed to
     * AccountLoginManager2 when the switch result comes back.
     */
    private UserInfoData switchTargetUserInfo;
    /**
     * Set when the guest button is tapped without agreement, so observeAcceptPolicy can call
     * onFastGameClick once acceptance arrives; it is reset on every acceptance event.
     */
    private boolean pendingAgreeAction;

    private ImageView closeImage;
    /**
     * Values 1 and 2 are sent under AgreementConstants.SEND_EVENT_AGREEMENT and record whether the
     * checkbox was ticked when the protocol screen was opened.
     */
    private int checkedSourceType = 1;
    private int uncheckedSourceType = 2;
    /**
     * Static, so it outlives the fragment instance: onCreate may set it from the "source"
     * argument, onViewCreated reports it with the show event and clears it, and navigateToProtocol
     * overwrites it with a protocol label.
     */
    public static String loginSource = "";
    /**
     * Target types 3 and 4 let navigateToProtocol choose the loginSource label; any other value,
     * such as 0 from the guest button, means both documents.
     */
    private int userProtocolType = 3;
    private int privacyPolicyType = 4;

    // -----------------------------------------------------//
    //                      生命周期函数                      //
    // ---------------------------------------------------- //
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without a non-empty "source" the static loginSource keeps its
        // current value.
        if(null != getArguments()) {
            needShowBack = getArguments().getBoolean(IS_NEED_SHOU_BACK, false);
            String source = getArguments().getString("source");
            if (!TextUtils.isEmpty(source)) {
                loginSource = getArguments().getString("source");
            }
        }
        // Both phrases must be loaded before the layout pass in setupProtocolText runs, because it
        // locates them by indexOf in fullContentText.
        userAgreementText = getResourceString(R.string.gsdk_account_user_agree);
        privacyPolicyText = getResourceString(R.string.gsdk_account_privacy_policy);

        // The age limit is formatted into the agreement sentence as a string argument.
        int ageGate = AgeGateNoUIManager.getAgeLimit();

        fullContentText = getContext().getResources().getString(R.string.gsdk_account_full_content, String.valueOf(ageGate));
        fullContentText += "\u200B";

        // sort数据源处理
        sortLoginTypes();
        // 登录方式数据源初始化
        loginTypes = getData();
        // The same secure-service check is repeated in onViewCreated to hide the guest button;
        // here it only configures the adapter.
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        boolean canShowVisitor = secureService.canShowVisitor();
        loginAdapter = new LoginMethodAdapter(loginTypes, canShowVisitor);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_main, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks "home" as the activation source for this screen.
        GameSdkConfig.sourceToActivation = "home";

        protocolTextView = view.findViewById(R.id.tv_content_protocol);

        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // Every toggle is written to SpManager as "true" or "false", so readAgreeStatus can
        // restore it, and is also forwarded to FacebookDelayHelper.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpManager.put("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
                FacebookDelayHelper.handleFacebookDelaySettings(isChecked);
            }
        });

        fastGameButton = view.findViewById(R.id.btn_fast_game);

        backImage = view.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        //是否需要回退按钮
        if(needShowBack) {
            backImage.setVisibility(View.VISIBLE);
            // The mirrored arrow is used for right-to-left languages only when the app context and
            // its resources are available; otherwise the layout's default icon stays.
            if (SettingsStore.getInstance().isRtlLanguage(Locale.getDefault().getLanguage()) &&
                    null != SdkCoreData.getInstance().getAppContext() &&
                    null != SdkCoreData.getInstance().getAppContext().getResources()) {
                backImage.setImageDrawable(SdkCoreData.getInstance().getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
            }
        } else {
            backImage.setVisibility(View.GONE);
        }

        logoImage = view.findViewById(R.id.img_logo);
        // Loads the configured logo URL, with R.drawable.logo as the fallback image.
        ImageLoader.setNetworkImage(getActivity(), logoImage, AccountManager2.getInstance().getLogoUrl(), R.drawable.logo);

        closeImage = view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        // The guest button goes through onFastGameClick directly instead of onClick, which handles
        // only back and close.
        fastGameButton.setOnClickListener(this::onFastGameClick);

        // The hit rectangle is taken from the checkbox's current bounds, so the enlarged area
        // depends on the layout state at this moment.
        enlargeTouchArea(agreeCheckBox);

        loginRecyclerView = view.findViewById(R.id.rv_login);
        loginRecyclerView.setHasFixedSize(true);
        //设置adapter
        loginRecyclerView.setAdapter(loginAdapter);
        //设置layoutManager
        loginRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        boolean canShowVisitorLogin = ModuleManager.INSTANCE.getService(ISecureService.class).canShowVisitor();
        // When the secure service disallows visitors, the guest button is hidden and the list gets
        // top padding instead.
        applyVisitorVisibility(canShowVisitorLogin);

        //初始化用户协议
        setupProtocolText();
        // The accept-policy observer uses agreeCheckBox and loginAdapter, so it is registered only
        // after both exist.
        observeAcceptPolicy();

        accountStore = new LoginRepositoryImpl();
        loginViewModelFactory = new LoginViewModelFactory(accountStore);
        // Result observers are tied to the view lifecycle owner, so they stop when the view is
        // destroyed while the ViewModels survive.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel.class);
        loginViewModel.visitorLoginInfo().observe(getViewLifecycleOwner(), resource -> {
            visitorLoginResult(resource);
        });

        switchAccountViewModelFactory = new AccountViewModelFactory(new AccountRepositoryImpl());
        switchAccountViewModel = ViewModelProviders.of(this, switchAccountViewModelFactory).get(SwitchAccountViewModel.class);
        // History accounts are kept current so handleAuthLogin can match a bound guest against
        // them.
        switchAccountViewModel.queryHistoryAccounts().observe(getViewLifecycleOwner(), resource -> {
            updateHistoryAccounts(resource);
        });

        // The observer is registered before the query starts, so its result reaches
        // updateHistoryAccounts.
        switchAccountViewModel.startQueryHistoryData();   //查询历史账号数据

        switchAccountViewModel.secondLoginResult().observe(getViewLifecycleOwner(), resource -> {
            onSecondLoginResult(resource);
        });

        // The show event consumes loginSource, which is then reset so a later show without a
        // source does not repeat it.
        LoginEventLogger.sendLoginShow(0, "home", loginSource);
        //释放静态常量值
        loginSource = "";
        GameSdkConfig.setLoginType("home");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the checkbox reflects the stored choice, including one
        // changed while the protocol screen was open; setChecked fires the change listener only
        // when the state actually changes.
        agreeCheckBox.setChecked(readAgreeStatus());
    }

    /**
     * Handles each state of the visitor login LiveData. LOADING only records the start time,
     * SUCCESS publishes or reports the outcome, and ERROR reports a network failure.
     */
    private void visitorLoginResult(Resource<UserInfoResponse> resource) {
        // The start time is taken from the LOADING emission, so the duration sent on success
        // covers the request; for example, a start at 10000 ms and a success at 10850 ms reports
        // 850 ms.
        if (resource != null && resource.status == Resource.Status.LOADING) {
            visitorLoginStartTime = System.currentTimeMillis();
        }
        long clickLoginTime = visitorLoginStartTime;
        // Results that arrive after the fragment has left its activity are ignored.
        if (null != getContext() && getActivity() != null) {
            if (resource != null) {
                switch (resource.status) {
                    case SUCCESS:
                        UserInfoResponse response = resource.data;
                        // SUCCESS status covers both outcomes: a body that reports success, or a
                        // server rejection (body present) and an empty body, handled in the else
                        // branch.
                        if (response != null && response.isSuccess()) {
                            long loginSuccessTime = System.currentTimeMillis();
                            if(getActivity() == null){
                                return;
                            }
                            // 登录请求成功
                            LoginEventLogger.sendLoginRes(null, null, PlatformUtils.getPlatformNameByUserType(1),
                                    "normal");

                            // 登录成功，通知登录结果
                            LoginViewModel loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                            loginViewModel.getLoginLiveData().setValue(resource.data);

                            UserInfoData userInfoData = response.data;
                            if (userInfoData != null) {
                                //更新跨应用绑定配置项
                                LoginConfig.config.multiBindStatus = userInfoData.multiBindStatus;
                            }
                            //保存登录账户
                            accountStore.saveLoginAccount(userInfoData);

                            //游客模式登录成功，更新访客账号uuID
                            VisitorManager.setLastLoginVisitorClientUUID(userInfoData);

                            // 保存是否自动登录
                            PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                            // The user id falls back to -1 when the response carries no user data.
                            LoginMonitor.visitorLoginSuccessMonitor((userInfoData != null ? userInfoData.userId : -1L), (loginSuccessTime - clickLoginTime));
                        } else {
                            // A server rejection with a body logs its code and message, disables
                            // auto login and lets handleLoginResponse handle special codes such as
                            // GUEST_ERROR.
                            if (resource.data != null) {
                                LoginEventLogger.sendLoginRes(String.valueOf(response.code), response.message,
                                        PlatformUtils.getPlatformNameByUserType(1), "normal");
                                LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                        response.code, response.message, null, resource.logId, GameSdkConfig.getLoginType());
                                // 保存是否自动登录
                                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                                handleLoginResponse(response);
                            } else {
                                // Without a body there is no server code, so -1 and the resource
                                // message are reported.
                                LoginEventLogger.sendLoginRes(String.valueOf(-1), resource.message,
                                        PlatformUtils.getPlatformNameByUserType(1), "normal");
                                LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                        -1, resource.message, null, resource.logId, GameSdkConfig.getLoginType());
                            }
                        }
                        break;
                    case ERROR:
                        // A network error dismisses the loading dialog here, while the SUCCESS
                        // branch leaves it to whichever flow handles the result.
                        if (getActivity() != null && getActivity() instanceof LoadingDialogHost) {
                            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                        }
                        NetworkErrorUtil.showNetworkErrorToast();
                        // 保存是否自动登录
                        PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                        // Network failures are always reported as ErrorCodes.NETWORK_ERROR; the
                        // detail JSON uses the body's own code when a body exists and
                        // NETWORK_ERROR otherwise.
                        if (resource.data != null) {
                            LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR), resource.data.message,
                                    PlatformUtils.getPlatformNameByUserType(1), "normal");
                            LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                    ErrorCodes.NETWORK_ERROR, resource.data.message, LoginEventLogger.buildDetailJson(resource.data.code, resource.data.message), resource.logId,
                                    GameSdkConfig.getLoginType());
                            LoginMonitor.visitorLoginFailMonitor(ErrorCodes.NETWORK_ERROR, resource.data.message, "login_error");
                        } else {
                            LoginEventLogger.sendLoginRes(String.valueOf(ErrorCodes.NETWORK_ERROR), resource.message,
                                    PlatformUtils.getPlatformNameByUserType(1), "normal");
                            LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1), "",
                                    ErrorCodes.NETWORK_ERROR, resource.message, LoginEventLogger.buildDetailJson(ErrorCodes.NETWORK_ERROR, resource.message), resource.logId,
                                    GameSdkConfig.getLoginType());
                            LoginMonitor.visitorLoginFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "login_error");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //观察用户是否勾选协议
    private void observeAcceptPolicy() {
        if(getActivity() == null){
            return;
        }
        // Activity-scoped, so an acceptance made on the protocol screen, which shares the
        // activity, reaches this observer.
        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getAcceptPolicyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean accept) {
                agreeCheckBox.setChecked(accept);
                if (accept) {
                    // After acceptance, a pending guest tap wins. Otherwise the platform item the
                    // adapter recorded runs its click action, with the item count passed along.
                    if(pendingAgreeAction){ // 游戏快捷登录被点击
                        onFastGameClick(getView());
                    } else if (loginAdapter != null && loginAdapter.isAuthClick() && loginAdapter.getOnClickItem() != -1) {
                        // 跳转对应登录方式引导页面
                        loginTypes.get(loginAdapter.getOnClickItem()).onClickAction(getView(), loginAdapter.getItemCount());
                    }
                }
                // Pending state is cleared on every emission, accept or decline, so a declined
                // action is never replayed by a later acceptance.
                pendingAgreeAction = false;
                loginAdapter.setAuthClick(false);
                loginAdapter.setOnClickItem(-1);

                FacebookDelayHelper.handleFacebookDelaySettings(accept);
            }
        });
    }

    //读取用户是否勾选协议
    private boolean readAgreeStatus() {
        // The literal "null" default marks a value that was never stored, as on a fresh install,
        // which is distinct from a stored "false"; the age-gate default then decides.
        String agree = SpManager.get("Login", "key_cb_agree_protocol", "null");
        if ("null".equals(agree)) {//全新安装
            return AgeGateNoUIManager.getCheckboxDefaultStatus();
        } else {
            // Boolean.valueOf is true only for "true", ignoring case; any other stored text reads
            // as unchecked.
            return Boolean.valueOf(agree);
        }
    }


    //点击快捷登录登录
    private void onFastGameClick(View v) {
        // With agreement given, the flow shows loading, logs the click and asks for visitor
        // status; handleVisitorStatus then decides between bound-account login and the
        // bind-reminder dialog.
        if (agreeCheckBox.isChecked()) {  //当前用户已经勾选了协议
            if (getActivity() != null && getActivity() instanceof LoadingDialogHost) {
                ((LoadingDialogHost) getActivity()).showLoading();
            }

            // 快捷登录的点击上报
            LoginEventLogger.sendLoginClick(1, false);
            LiveData<Resource<VisitorStatusResponse>> visitorTypeLiveData = loginViewModel.getVisitorStatus();
            if (visitorTypeLiveData != null) {
                // The observer is bound to the fragment lifecycle and is attached to whatever
                // LiveData getVisitorStatus returns on this click.
                visitorTypeLiveData.observe(this, new Observer<Resource<VisitorStatusResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<VisitorStatusResponse> resource) {
                        handleVisitorStatus(resource);
                    }
                });
            }
        } else {            //提示用户勾选协议
            // Without agreement, both documents are offered together with sourceType 2 and
            // targetType 0, so navigateToProtocol labels the source
            // "user_protocol_privacy_policy".
            pendingAgreeAction = true;
            ProtocolInfo userAgreement = new ProtocolInfo();
            // Double quotes are stripped from the resource phrase before it is used as a page
            // title.
            userAgreement.title = userAgreementText.replace("\"","");
            userAgreement.protocolUrl = AccountManager2.getInstance().getUserAgreementUrl();
            ProtocolInfo privacyPolicy = new ProtocolInfo();
            privacyPolicy.title = privacyPolicyText.replace("\"","");
            privacyPolicy.protocolUrl = AccountManager2.getInstance().getPrivacyPolicyUrl();

            ArrayList<ProtocolInfo> protocolInfos = new ArrayList<>();
            protocolInfos.add(userAgreement);
            protocolInfos.add(privacyPolicy);
            navigateToProtocol(v, protocolInfos, uncheckedSourceType, 0);
        }

    }

    /**
     * Grows the view's tappable area by 50 px above and below and 100 px on each side, in raw
     * pixels rather than dp. A hit rect of (200,300,260,340) becomes (100,250,360,390). It is
     * installed only when the parent is a View, and it replaces any delegate the parent already
     * had.
     */
    private static void enlargeTouchArea(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        rect.top -= 50;
        rect.bottom += 50;
        rect.left -= 100;
        rect.right += 100;
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        if(view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * 列表最多显示4个登录方式，
     * 超过4个时只取前3个，并在末尾加上“更多”
     */
    private List<LoginPlatform> getData() {
        List<LoginPlatform> loginTypes;
        // Example: a sort list of 6 names yields the first 3 platforms plus More, 4 items in all,
        // while 4 names map one to one.
        if(LoginConfig.config.sort != null && LoginConfig.config.sort.size() > 0) {
            List<String> sortTypes = LoginConfig.config.sort;
            int sortTypesSize = sortTypes.size();
            if(sortTypesSize <= 4) {
                loginTypes = PlatformUtils.getLoginTypes(sortTypes);
            } else {
                loginTypes = PlatformUtils.getLoginTypes(sortTypes.subList(0, 3));
                loginTypes.add(LoginPlatform.More);
            }
        } else {
            // A null or empty sort list is passed to PlatformUtils.getLoginTypes as it is.
            loginTypes = PlatformUtils.getLoginTypes(LoginConfig.config.sort);
        }
        return loginTypes;
    }

    /**
     * 首次出现，由于每一界面的文字长度不同，
     * 无法确定跨行位置和内容。采取遍历全文，对跨行符进行判定，手动将跨行符前的内容过滤到\n之前
     */
    private void setupProtocolText() {
        // The plain text is set first so the view can lay it out; the link spans are built only
        // after the first global layout, when the width and line count are known.
        protocolTextView.setText(fullContentText);
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setHighlightColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(android.R.color.transparent));
        protocolTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the rewrap runs only once even though
                // the final setText triggers another layout.
                protocolTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String needHandle = fullContentText;
                StringBuilder stringBuilder = new StringBuilder();
                Paint paint = protocolTextView.getPaint();
                // Usable line width is the view width minus left and right padding, the width
                // every measured line is compared against.
                float contentWidth = (float) (protocolTextView.getWidth() - protocolTextView.getPaddingLeft() - protocolTextView.getPaddingRight());
                // The link boundaries start as positions in the unwrapped text and are shifted
                // below as spaces are dropped or newlines are inserted.
                int userProtocolStartIndex = fullContentText.indexOf(userAgreementText);
                int userProtocolEndIndex = fullContentText.indexOf(userAgreementText) + userAgreementText.length();
                int policyStartIndex = fullContentText.indexOf(privacyPolicyText);
                int policyEndIndex = fullContentText.indexOf(privacyPolicyText) + privacyPolicyText.length();

                // Single-line text needs no manual wrapping and is copied unchanged.
                int wraps = protocolTextView.getLineCount();
                int wrapStart = 0;
                //行首的空格被跳过，超出宽度时手动换行，并相应调整协议文字的起止位置
                if (wraps > 1) {
                    for (int i = 0; i < needHandle.length(); i++) {
                        char currentChar = needHandle.charAt(i);
                        // A space at the start of a line is dropped, so every link boundary after
                        // it moves down by one.
                        if (wrapStart == i && currentChar == ' ') {
                            wrapStart++;
                            if (i < userProtocolStartIndex) {
                                userProtocolStartIndex--;
                            }
                            if (i < userProtocolEndIndex) {
                                userProtocolEndIndex--;
                            }
                            if (i < policyStartIndex) {
                                policyStartIndex--;
                            }
                            if (i < policyEndIndex) {
                                policyEndIndex--;
                            }
                        } else {
                            // Measures the current line from wrapStart through this character. If
                            // it still fits, the character is kept; otherwise a newline is
                            // inserted and the same character is re-read as the start of the next
                            // line.
                            String line = needHandle.substring(wrapStart, i + 1);
                            float lineWidth = paint.measureText(line);
                            if (lineWidth <= contentWidth) {
                                stringBuilder.append(currentChar);
                            } else {
                                stringBuilder.append("\n");
                                wrapStart = i;
                                // Stepping i back re-reads the overflowing character on the new
                                // line, and every boundary after it moves up by one for the
                                // inserted newline. Example with a width fitting "ab": "ab cd"
                                // becomes "ab\ncd", because the newline adds one and the dropped
                                // space removes one, so "cd" keeps its offsets.
                                i--;
                                if (i < userProtocolStartIndex) {
                                    userProtocolStartIndex++;
                                }
                                if (i < userProtocolEndIndex) {
                                    userProtocolEndIndex++;
                                }
                                if (i < policyStartIndex) {
                                    policyStartIndex++;
                                }
                                if (i < policyEndIndex) {
                                    policyEndIndex++;
                                }
                            }
                        }
                    }
                } else {
                    stringBuilder.append(fullContentText);
                }
                // Spans are applied to the rebuilt, wrapped text, so they use the adjusted
                // boundaries.
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(stringBuilder);

                // 用户协议
                ProtocolInfo userAgreement = new ProtocolInfo();
                userAgreement.title = userAgreementText.replace("\"","");
                userAgreement.protocolUrl = AccountManager2.getInstance().getUserAgreementUrl();
                ArrayList<ProtocolInfo> protocolInfos = new ArrayList<>();
                protocolInfos.add(userAgreement);

                //处理span机制
                spannable.setSpan(new ClickableLinkSpan(v -> navigateToProtocol(v, protocolInfos,
                                agreeCheckBox.isChecked() ? checkedSourceType : uncheckedSourceType, userProtocolType), getResources().getColor(R.color.gsdk_account_color_999)),
                        userProtocolStartIndex, userProtocolEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                ProtocolInfo privacyPolicy = new ProtocolInfo();
                privacyPolicy.title = privacyPolicyText.replace("\"","");
                privacyPolicy.protocolUrl = AccountManager2.getInstance().getPrivacyPolicyUrl();
                ArrayList<ProtocolInfo> privacyPolicys = new ArrayList<>();
                privacyPolicys.add(privacyPolicy);
                //处理span机制
                spannable.setSpan(new ClickableLinkSpan(v -> navigateToProtocol(v, privacyPolicys,
                                agreeCheckBox.isChecked() ? checkedSourceType : uncheckedSourceType, privacyPolicyType), getResources().getColor(R.color.gsdk_account_color_999)),
                        policyStartIndex, policyEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Replacing the text makes the links active; LinkMovementMethod, set earlier,
                // routes taps to the ClickableLinkSpan handlers.
                protocolTextView.setText(spannable);

            }
        });
    }


    //跳转协议页面
    private void navigateToProtocol(View v, ArrayList<ProtocolInfo> protocolInfos, int sourceType, int targetType) {
        // The label is stored in the static loginSource, which the next onViewCreated of this
        // fragment reports with its show event and then clears.
        if (targetType == privacyPolicyType){
            loginSource = "privacy_policy";
        } else if (targetType == userProtocolType){
            loginSource = "user_protocol";
        } else {
            loginSource = "user_protocol_privacy_policy";
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolInfos);
        bundle.putInt(AgreementConstants.SEND_EVENT_AGREEMENT, sourceType);
        // The label and bundle are prepared before this check, but navigation is skipped when the
        // activity is gone or finishing.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        NavController controller = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
        if (controller != null) {
            NavDestination currentDestination = controller.getCurrentDestination();
            // The action is taken only from the main destination, so a second tap after the
            // protocol screen is already current does not navigate again.
            if (currentDestination != null && currentDestination.getId() == R.id.main) {
                controller.navigate(R.id.action_login_main_to_protocol, bundle);
            }
        }
    }

    //处理登录回调
    private void handleLoginResponse(@Nullable UserInfoResponse response) {
        if (null == response) {
            return;
        }

        // GUEST_ERROR means the guest is bound to another account and goes to handleAuthLogin
        // without publishing; every other code is monitored and published as the login result.
        switch (response.code) {
            case ErrorCodes.GUEST_ERROR:
                handleAuthLogin(response);
                break;
            default:
                //misc monitor
                if (response != null) {
                    LoginMonitor.visitorLoginFailMonitor(response.code, response.message, "login_error");
                }
                break;
        }

        // Publishing needs a live activity, since the activity-scoped LoginViewModel is looked up
        // from it.
        if (response.code != ErrorCodes.GUEST_ERROR) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                LoginViewModel loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                loginViewModel.getLoginLiveData().setValue(response);
            }
        }

    }

    /**
     * Logs a bound guest into the account it is tied to. If a history account has the same userId,
     * the first such match is switched to by ttUserId and the method returns; if there is no match
     * or the history is empty, the platform is authorized by user type instead.
     */
    private void handleAuthLogin(UserInfoResponse response) {
        UserInfoData userInfoData = response.data;
        if (null == userInfoData) {
            return;
        }
        // Kept for onSecondLoginResult, which reads its userType.
        currentUserInfo = userInfoData;    //保存当前游戏账户信息

        if (null != historyAccounts && historyAccounts.size() > 0) {
            for (Object object : historyAccounts) {
                if (object instanceof UserInfoData) {
                    UserInfoData data = (UserInfoData) object;
                    if (data.userId == userInfoData.userId) {
                        switchTargetUserInfo = data;
                        int userType = switchTargetUserInfo.userType;
                        // The login way comes from the matching history account's user type, not
                        // from the guest response.
                        GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(userType));
                        LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 0, "",
                                false, "", GameSdkConfig.getLoginType());
                        SwitchAccountHelper.startSwitchAccount(data.ttUserId, new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(@Nullable Resource<TTSwitchAccountResponse> resource) {
                                onSwitchAccountResult(resource);
                            }
                        });

                        if (response != null) {
                            LoginMonitor.visitorLoginFailMonitor(response.code, response.message, "switch_login");
                        }
                        return;
                    }
                }
            }
            authorizeUser(userInfoData);
            if (response != null) {
                LoginMonitor.visitorLoginFailMonitor(response.code, response.message, "auth_login");
            }
        } else {
            authorizeUser(userInfoData);
            if (response != null) {
                LoginMonitor.visitorLoginFailMonitor(response.code, response.message, "auth_login");
            }
        }
    }

    private void updateHistoryAccounts(@Nullable Resource<List<UserInfoData>> resource) {
        if (null == resource) {
            return;
        }

        List<UserInfoData> userInfoList = resource.data;
        // A null or empty result leaves the previous history list in place rather than clearing
        // it.
        if (userInfoList != null && !userInfoList.isEmpty()) {
            historyAccounts.clear();
            historyAccounts.addAll(userInfoList);    //历史游戏账号数据更新
        }
    }

    /**
     * 切换账号的登录回调
     *
     * @param resource 切换帐号的请求状态及结果数据
     */
    private void onSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        // Passes the history account chosen in handleAuthLogin along with the switch result to
        // AccountLoginManager2.
        AccountLoginManager2.getInstance()
                .switchAccountResult(getActivity(), resource, switchAccountViewModel, switchTargetUserInfo);
    }

    private void onSecondLoginResult(Resource<UserInfoResponse> resource) {
        // Relies on currentUserInfo from handleAuthLogin; the fragment and the stored history are
        // passed along so AccountLoginManager2 can finish the login.
        AccountLoginManager2.getInstance()
                .autoLoginResult(this, resource, historyAccounts, currentUserInfo.userType, "normal");
    }

    /**
     * Starts platform authorization for the user type and publishes the outcome through the
     * activity's LoginViewModel. The context is cast to Activity here and to LoginActivity in the
     * callbacks, so the fragment must be hosted by LoginActivity.
     */
    private void authorizeUser(UserInfoData userInfoData) {
        int userType = userInfoData.userType;

        LoginEventLogger.sendLogin(PlatformUtils.getPlatformNameByUserType(userType), 0, "",
                false, "", GameSdkConfig.getLoginType());

        AuthorizeServiceProvider.provideAuthorizeService()
                .authorize((Activity)getContext(),
                        PlatformUtils.getPlatformByUserType(userType),
                        new LoginPlatform.AuthCallback() {
                            @Override
                            public void onSuccess(UserInfoResponse response) {
                                // Callbacks that arrive after detach are dropped, since the
                                // ViewModel is looked up from the context.
                                if(getContext() == null){
                                    return;
                                }
                                LoginActivity loginActivity = (LoginActivity) getContext();
                                LoginViewModel loginViewModel = ViewModelProviders.of(loginActivity).get(LoginViewModel.class);
                                loginViewModel.getLoginLiveData().setValue(response);
                                PreferenceUtils.putBoolean("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                            }

                            @Override
                            public void onFailed(int code, String message, String detail) {
                                if(getContext() == null){
                                    return;
                                }
                                // A failure is published as a new response carrying only the code
                                // and message, so observers treat it like any other failed login.
                                UserInfoResponse response = new UserInfoResponse();
                                response.code = code;
                                response.message = message;

                                LoginActivity loginActivity = (LoginActivity) getContext();
                                LoginViewModel loginViewModel = ViewModelProviders.of(loginActivity).get(LoginViewModel.class);
                                loginViewModel.getLoginLiveData().setValue(response);

                                //设置自动登录 false
                                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                            }
                        }, "normal");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            // Navigation failures are caught and printed, and the back event is still logged
            // afterwards.
            try {
                // 返回键避免可能的崩溃
                NavController controller = Navigation.findNavController(v);
                controller.navigateUp();
            } catch (Exception e){
                e.printStackTrace();
            }
            LoginEventLogger.sendLoginShowClose("back", "home");
        } else if (id == R.id.img_close) {
            // Close finishes the whole activity rather than popping this destination, and logs
            // "quit".
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().finish();
            }
            LoginEventLogger.sendLoginShowClose("quit", "home");
        }
    }

    private String getResourceString(int rid) {
        // Returns the same text as getString(rid), copied through a StringBuffer.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(rid));
        return buffer.toString();
    }

    // 是否显示游客登录入口按钮
    private void applyVisitorVisibility(boolean canShowVisitor) {
        // Only the hidden case changes the layout: the list gets 30 dp of top padding in place of
        // the guest button. When visitors are allowed, nothing is changed.
        if (!canShowVisitor) {
            loginRecyclerView.setPadding(0, DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 30.0F), 0, 0);
            fastGameButton.setVisibility(View.GONE);
            return;
        }
    }

    private void handleVisitorStatus(Resource<VisitorStatusResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                VisitorStatusResponse response = resource.data;
                // Only a body with code 0 and non-null status info leads to a login decision; a
                // code-0 body without info does nothing further.
                if (response != null && response.code == 0) {
                    VisitorStatusInfo info = response.data;
                    if (info != null) {
                        // A bound guest becomes a synthetic GUEST_ERROR response carrying the
                        // bound user id and type, so handleLoginResponse routes it to
                        // handleAuthLogin. A non-numeric bindUserId makes Long.parseLong throw
                        // NumberFormatException.
                        if (info.bindStatus) {
                            // 保存是否自动登录
                            PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                            // 游客已绑定其他账号，按绑定账号处理登录
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.code = ErrorCodes.GUEST_ERROR;
                            userInfoResponse.message = response.message;

                            UserInfoData userInfoData = new UserInfoData();
                            userInfoData.userId = Long.parseLong(info.bindUserId);
                            userInfoData.userType = info.bindType;
                            userInfoResponse.data = userInfoData;
                            handleLoginResponse(userInfoResponse);

                        } else {
                            //隐藏loading弹窗
                            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoadingDialogHost) {
                                ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                            }
                            // An unbound guest gets the loading dialog dismissed and the guest
                            // login way logged before the bind reminder is shown.
                            GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                            LoginEventLogger.sendLogin(GameSdkConfig.getLoginWay(), 0, "",
                                    false,"", GameSdkConfig.getLoginType());

                            //弹出提醒绑定游客账号弹窗
                            TipsBindAccountDialog.create(getActivity(), new TipsBindAccountDialog.BindAccountListener() {
                                @Override
                                public void onBind() {
                                    // 用户选择去绑定，游客登录取消
                                    String result = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_visitor_login_cancel);
                                    // Choosing to bind cancels the guest login; it is reported
                                    // with code -100021 and the visitor-cancel detail, and loading
                                    // is dismissed.
                                    LoginEventLogger.sendGuestContinue(0, 0L);
                                    LoginEventLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(1),
                                            String.valueOf(-100021), -100021,
                                            result, LoginEventLogger.buildDetailJson(ErrorCodes.VISITOR_LOGIN_CANCEL, result), null, GameSdkConfig.getLoginType());

                                    if (getActivity() != null && getActivity() instanceof LoadingDialogHost) {
                                        ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onEnter() {

                                    // Continuing as guest shows loading again and starts the
                                    // visitor login; its result returns through the
                                    // visitorLoginInfo observer to visitorLoginResult.
                                    LoginEventLogger.sendGuestContinue(1, 0L);
                                    GameSdkConfig.setLoginWay(PlatformUtils.getPlatformNameByUserType(1));
                                    if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoadingDialogHost) {
                                        ((LoadingDialogHost) getActivity()).showLoading();
                                    }
                                    // 继续游客登录
                                    if (loginViewModel != null) {
                                        loginViewModel.startVisitorLogin(false);
                                    }
                                }
                            }).showDialog();
                        }
                    }

                } else {
                    // A non-zero code dismisses loading, disables auto login, shows the server
                    // message as a toast when it is non-empty and reports the failure.
                    if (getActivity() != null && getActivity() instanceof LoadingDialogHost){
                        ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                    }
                    // 保存是否自动登录
                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    if (response != null && !TextUtils.isEmpty(response.message)) {
                        ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), response.message);
                    }

                    //misc monitor
                   if (response != null) {
                       LoginMonitor.visitorLoginFailMonitor(response.code, response.message, "");
                   }
                }
                break;
            case ERROR:
                if (getActivity() != null && getActivity() instanceof LoadingDialogHost){
                    ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                }
                // A certificate-date error gets its own toast; every other error shows the generic
                // network toast.
                if (resource != null && StringUtils.isCertDateInvalid(resource.message)) {
                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), SdkCoreData.getInstance().getAppContext().getResources()
                        .getString(R.string.gsdk_account_cert_date_invalid));
                } else {
                    NetworkErrorUtil.showNetworkErrorToast();
                }
                // 保存是否自动登录
                PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                // Every error is monitored as NETWORK_ERROR with the resource message.
                LoginMonitor.visitorLoginFailMonitor(ErrorCodes.NETWORK_ERROR, resource.message, "login_error");
                break;
            default:
                break;
        }
    }

    // 对源数据处理一次，将支持的登录方式按顺序置于前面
    private void sortLoginTypes(){
        // Moves the supported platforms to the front of the sort list, keeping the order of the
        // supported-types list, while unsupported names keep their relative order behind them.
        // Example: sort [A,B,C,D] with supported names C then A becomes [C,A,B,D]. The list is
        // changed in place.
        List<Integer> supportTypes = AccountManager2.getInstance().getSupportedUserTypes(); // 支持的账号登录
        List<String> resultTypes = new ArrayList<>();           // 排序中包含的支持的登录方式

        List<String> loginTypes = LoginConfig.config.sort;  // 账号登录优先级
        // Only supported types whose platform name appears in the sort list are collected, in
        // supported-types order.
        if(supportTypes != null && loginTypes != null && loginTypes.size() > 0){
            for(int type : supportTypes){
                if(loginTypes.contains(PlatformUtils.getPlatformNameByUserType(type))){
                    resultTypes.add(PlatformUtils.getPlatformNameByUserType(type));
                }
            }
        }

        // A null or empty sort list is left untouched and the config is not rewritten.
        if(loginTypes == null || loginTypes.isEmpty()){
            return;
        }
        for(int i = 0; i < resultTypes.size(); i++){
            String type = resultTypes.get(i);
            // Moving each collected name to position i means the first i entries are already
            // final, so later moves never disturb them.
            if(loginTypes.contains(type)){
                // 获取元素位置
                int index = loginTypes.indexOf(type);
                // 删除元素
                String remove = loginTypes.remove(index);
                // 把元素插入到位置 i
                loginTypes.add(i, remove);
            }
        }

        // The reordered list is written back to the global config, which getData reads right after
        // in onCreate.
        LoginConfig.config.sort = loginTypes;
    }
}
