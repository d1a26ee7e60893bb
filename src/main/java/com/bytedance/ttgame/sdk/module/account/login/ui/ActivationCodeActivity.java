package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.ui.view.ActivationCodeInput;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.ActivationCodeViewModel;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.main.ToastHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 激活码面板：渠道登录要求激活码时打开，输入满 5 位即校验；
 * 校验通过或用户关闭时，把结果（成功的 SdkUserInfo，或取消）通过 EventBus 交回 TTAccountService
 */
public class ActivationCodeActivity extends I18nBaseActivity {
    private ActivationCodeViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(ActivationCodeViewModel.class);
        Map<String, Object> params = new Gson().fromJson(getIntent().getStringExtra("params"),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        viewModel.setParamsMap(params);

        ActivationCodeInput codeInput = findViewById(R.id.activation_code_input);
        codeInput.setOnCompleteListener(new ActivationCodeInput.CompleteListener() {
            @Override
            public void onComplete(String content) {
                viewModel.verifyActivationCode(content);
            }

            @Override
            public void invalidContent() {
            }
        });
        viewModel.getNeedLoad().observe(this, needLoad -> {
            if (Boolean.TRUE.equals(needLoad)) {
                showLoading();
            } else {
                dismissLoadingDialog();
            }
        });
        viewModel.getMessage().observe(this, message -> {
            ToastHelper.showToast(getApplicationContext(), message);
            codeInput.clearContent();
        });
        viewModel.getCloseEvent().observe(this, close -> finishWith(viewModel.getSdkUserInfo()));
        findViewById(R.id.img_close).setOnClickListener(v -> cancel());
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        viewModel.setCancel(true);
        SdkUserInfo result = new SdkUserInfo();
        result.setCode(-1);
        result.setMessage("cancel");
        finishWith(result);
    }

    private void finishWith(SdkUserInfo result) {
        EventBus.getDefault().post(result);
        finish();
    }
}
