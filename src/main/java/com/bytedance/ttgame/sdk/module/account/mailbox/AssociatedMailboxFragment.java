/*
 * Runs a two-step screen that binds an email address to the logged-in account. The user first
 * requests a verification code for the typed address, then submits the code. Clicks go through
 * onClick to MailboxViewModel. Its two result streams come back to handleSendCodeResult and
 * handleBindEmailResult, which show toasts, start a 60-second resend countdown, store a masked
 * email on the cached user and report each step to AssociateEmailMonitor. The "source" argument
 * decides whether the back button is shown and whether a successful bind navigates to the user
 * center. The views are wired in onViewCreated, but the view model and monitor they call are only
 * created in onActivityCreated.
 */
package com.bytedance.ttgame.sdk.module.account.mailbox;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.mailbox.viewmodel.MailboxViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.toutiao.AccountLoginManager2;
import app.toutiao.AssociateEmailMonitor;
import app.toutiao.CodeCountDownTimer;
import app.toutiao.ErrorCodes;
import app.toutiao.LoadingDialogHost;
import app.toutiao.MailboxRepository;
import app.toutiao.MailboxViewModelFactory;

public class AssociatedMailboxFragment extends Fragment implements View.OnClickListener {

    private ImageView clearEmailView;
    private ImageView clearCodeView;
    private TextView sendCodeView;
    private EditText emailEditText;
    private EditText codeEditText;
    private Button okButton;
    private MailboxViewModel mailboxViewModel;
    private CodeCountDownTimer countDownTimer;
    private ImageView backView;
    /**
     * Comes from the "source" argument. When empty, the back button stays hidden and a successful
     * bind does not navigate.
     */
    private String source;
    /**
     * Captured when a code is sent and reused at bind time to build the masked address.
     */
    private String email;
    /**
     * A snapshot of the logged-in user taken in onViewCreated, used for monitor user IDs. The
     * handlers report -1L when it is null.
     */
    private TTUserInfo userInfo;
    //监控
    private AssociateEmailMonitor monitor;
    private ImageView closeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // An empty default makes a missing key behave the same as an empty source.
            source = getArguments().getString("source","");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_associated_mailbox,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText = view.findViewById(R.id.et_email);
        codeEditText = view.findViewById(R.id.et_code);

        sendCodeView = view.findViewById(R.id.send_code);
        clearEmailView = view.findViewById(R.id.img_clear_email);
        clearCodeView = view.findViewById(R.id.img_clear_code);
        okButton = view.findViewById(R.id.btn_ok);
        backView = view.findViewById(R.id.img_back);
        if (TextUtils.isEmpty(source)) {
            backView.setVisibility(View.GONE);
        }

        clearEmailView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and both observers follow the fragment's
        // lifecycle.
        mailboxViewModel = ViewModelProviders.of(this, MailboxViewModelFactory.getInstance(new MailboxRepository()))
                .get(MailboxViewModel.class);
        mailboxViewModel.sendEmailCodeResult().observe(this, this::handleSendCodeResult);
        mailboxViewModel.bindEmailResult().observe(this, this::handleBindEmailResult);
        addTextWatchers();
        monitor = new AssociateEmailMonitor();
    }

    /**
     * A SUCCESS status with code 0 starts the resend countdown. A non-zero code toasts the server
     * message, and ERROR toasts the generic network error. Other statuses do nothing.
     */
    private void handleSendCodeResult(Resource<UserInfoResponse> resource) {
        if (null == resource ) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                UserInfoResponse response = resource.data;
                if (null != response) {
                    if (0 == response.code) {
                        if (null != userInfo) {
                            monitor.sendCodeSuccessMonitor(userInfo.getUserId());
                        }
                        // Runs 60000 ms in total with 1000 ms ticks on sendCodeView, i.e. 60
                        // ticks.
                        countDownTimer = new CodeCountDownTimer(sendCodeView, 60 * 1000, 1000);
                        countDownTimer.start();
                    } else {
                        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), response.message);
                        if (null != userInfo) {
                            monitor.sendCodeFailMonitor(userInfo.getUserId(), response.code, response.message);
                        } else {
                            monitor.sendCodeFailMonitor(-1L, response.code, response.message);
                        }
                    }
                }
                break;
            case ERROR:
                netWorkError();
                if (null != userInfo) {
                    monitor.sendCodeFailMonitor(userInfo.getUserId(), ErrorCodes.NETWORK_ERROR, resource.message);
                } else {
                    monitor.sendCodeFailMonitor(-1L, ErrorCodes.NETWORK_ERROR, resource.message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog is dismissed before any other check, even for a null resource. The cast
     * requires the host activity to implement LoadingDialogHost, or it throws ClassCastException.
     */
    private void handleBindEmailResult(Resource<UserInfoResponse> resource) {
        ((LoadingDialogHost) getActivity()).dismissLoadingDialog();

        if (null == resource) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                UserInfoResponse response = resource.data;
                if (null != response) {
                    if (0 == response.code) {
                        //绑定成功之后再去处理关联操作
                        if (!TextUtils.isEmpty(source)) {
                            navigateToUserCenter();
                        }
                        // This local shadows the field and re-reads the current user, so the
                        // masked email and the success report go to whoever is logged in now.
                        TTUserInfo userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
                        if (null != userInfo) {
                            userInfo.setEmail(replaceUserName(email));
                        }
                        //上报邮箱关联成功
                        if (null != userInfo) {
                            monitor.associateEmailSuccessMonitor(userInfo.getUserId());
                        }
                    } else {
                        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), response.message);
                        if (null != userInfo) {
                            monitor.associateEmailFailMonitor(userInfo.getUserId(), response.code, response.message);
                        } else {
                            monitor.associateEmailFailMonitor(-1L, response.code, response.message);
                        }
                    }
                }
                break;
            case ERROR:
                netWorkError();
                if (null != userInfo) {
                    monitor.associateEmailFailMonitor(userInfo.getUserId(), ErrorCodes.NETWORK_ERROR, resource.message);
                } else {
                    monitor.associateEmailFailMonitor(-1L, ErrorCodes.NETWORK_ERROR, resource.message);
                }
                break;
            default:
                break;
        }
    }

    private void addTextWatchers() {
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty email disables sending and OK and hides the clear icon. A non-empty
                // email enables sending, but OK is enabled only if the trimmed code is also
                // non-empty.
                if (0 == s.length()) {
                    sendCodeView.setClickable(false);
                    okButton.setEnabled(false);
                    clearEmailView.setVisibility(View.GONE);
                } else {
                    sendCodeView.setClickable(true);
                    clearEmailView.setVisibility(View.VISIBLE);
                    String code = codeEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        okButton.setEnabled(true);
                    }
                }
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK follows the code field alone, without checking the email. A whitespace-only
                // code like "  " hides nothing and enables nothing, so OK keeps its previous
                // state.
                if (0 == s.length()) {
                    okButton.setEnabled(false);
                    clearCodeView.setVisibility(View.GONE);
                } else {
                    clearCodeView.setVisibility(View.VISIBLE);
                    String code = codeEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        okButton.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_clear_email) {
            emailEditText.setText("");
        } else if (view.getId() == R.id.img_clear_code) {
            codeEditText.setText("");
        } else if (view.getId() == R.id.send_code) {
            // The trimmed address is stored in the email field; a blank one sends nothing.
            email = emailEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                monitor.startSendCode();
                mailboxViewModel.startSendEmailCode(email);
            }
        } else if (view.getId() == R.id.img_back) {
            Navigation.findNavController(view).navigateUp();
        } else if (view.getId() == R.id.btn_ok) {
            // If no code was sent from this screen, the address is read from the field now.
            // Otherwise the address used for sending is kept, even if the field has been edited
            // since.
            if (TextUtils.isEmpty(email)) {
                email = emailEditText.getText().toString().trim();
            }
            String code = codeEditText.getText().toString().trim();
            if(!TextUtils.isEmpty(code)){
                monitor.startAssociateEmail();
                // The loading dialog is shown only for a live LoadingDialogHost activity, but the
                // bind request is sent either way.
                if(null != getActivity() && !getActivity().isFinishing() && getActivity() instanceof LoadingDialogHost){
                    ((LoadingDialogHost) getActivity()).showLoading();
                }
                mailboxViewModel.startBindEmail(code);
            }
        } else if (view.getId() == R.id.img_close) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }


    /**
     * Uses the application context for the string and the toast, so it does not rely on the
     * fragment's own context.
     */
    private void netWorkError() {
        String hint = SdkCoreData.getInstance().getAppContext().getResources().getString(R.string.gsdk_account_network_error);
        PlatformDebug.showToast(SdkCoreData.getInstance().getAppContext(), hint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating sendCodeView after the fragment is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        // The cast carries the same LoadingDialogHost precondition as handleBindEmailResult.
        if (null != getActivity() && !getActivity().isFinishing()) {
            ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
        }
    }

    private void navigateToUserCenter() {

        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on this fragment
            // manager's back stack.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Popping up to user_center inclusively removes an existing user_center entry before
            // navigating, so only one remains on the stack.
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(R.id.user_center, true)
                    .build();
            if (null != getActivity() && !getActivity().isFinishing()) {
                NavController navController = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
                navController.navigate(R.id.user_center, null, navOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏邮箱的账户名，只保留前3位
     *
     * @param email
     * @return
     */
    public String replaceUserName(String email) {
        String maskedEmail = "";
        int indexAt = email.indexOf("@");
        if (indexAt >= 0) {
            String userName = email.substring(0, email.indexOf("@"));
            if (userName.length() < 3) {
                maskedEmail = userName;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(userName.substring(0, 3)).append("***");
                maskedEmail = sb.toString();
            }
            maskedEmail += email.substring(indexAt);
        }
        return maskedEmail;
    }
}
