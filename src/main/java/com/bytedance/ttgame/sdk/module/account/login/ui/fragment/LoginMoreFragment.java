package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;

import app.toutiao.LoginConfig;
import app.toutiao.LoginEventLogger;
import app.toutiao.LoginMoreAdapter;
import app.toutiao.PlatformUtils;

/**
 * "More": every platform the game configured, one row each.
 */
public class LoginMoreFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_login_more);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new LoginMoreAdapter(PlatformUtils.getLoginTypes(LoginConfig.config.sort)));
        view.findViewById(R.id.img_back).setOnClickListener(v -> {
            Navigation.findNavController(v).navigateUp();
            LoginEventLogger.sendLoginShowClose("back", "more_options");
        });
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            requireActivity().finish();
            LoginEventLogger.sendLoginShowClose("quit", "more_options");
        });
    }
}
