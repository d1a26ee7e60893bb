package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.BindVisitorViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;

import app.toutiao.BindVisitorRepository;
import app.toutiao.BindVisitorViewModelFactory;
import app.toutiao.LoginResultHandler;

/**
 * A platform account that has no game account yet (-1011): bind this device's guest account to it, or log it in
 * as a new game account.
 */
public class BindGuestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_guest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginActivity activity = (LoginActivity) requireActivity();
        long ttUserId = requireArguments().getLong("tt_user_id");
        int bindWay = requireArguments().getInt("bind_way");
        BindVisitorViewModel bindVisitorViewModel = ViewModelProviders.of(this,
                BindVisitorViewModelFactory.getInstance(new BindVisitorRepository())).get(BindVisitorViewModel.class);
        bindVisitorViewModel.bindVisitor().observe(getViewLifecycleOwner(),
                resource -> LoginResultHandler.observerBindVisitor(resource, activity, ttUserId, bindWay, false));
        LoginViewModel loginViewModel = ViewModelProviders.of(activity).get(LoginViewModel.class);
        loginViewModel.accountLogin().observe(getViewLifecycleOwner(),
                resource -> LoginResultHandler.observerAccountLogin(resource, activity, ttUserId, bindWay));
        view.findViewById(R.id.btn_bind_guest).setOnClickListener(v -> {
            activity.showLoading();
            bindVisitorViewModel.startBindVisitor(bindWay);
        });
        view.findViewById(R.id.btn_new_account).setOnClickListener(v -> {
            activity.showLoading();
            loginViewModel.startAccountLogin(0, bindWay);
        });
    }
}
