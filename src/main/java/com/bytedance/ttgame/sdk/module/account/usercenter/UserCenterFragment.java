package com.bytedance.ttgame.sdk.module.account.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import app.toutiao.AccountLoginManager2;

/**
 * 用户中心首页：当前关联的邮箱，去关联邮箱、去注销账号
 */
public class UserCenterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TTUserInfo userInfo = AccountLoginManager2.getInstance().getTTUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
            ((TextView) view.findViewById(R.id.tv_email)).setText(userInfo.getEmail());
        }
        view.findViewById(R.id.tv_link_email).setOnClickListener(v -> {
            Bundle args = new Bundle();
            // 关联成功后邮箱页据此回到用户中心
            args.putString("source", "user_center");
            Navigation.findNavController(v).navigate(R.id.associated_mailbox, args);
        });
        view.findViewById(R.id.tv_log_off).setOnClickListener(v -> Navigation.findNavController(v).navigate(R.id.log_off));
        view.findViewById(R.id.img_close).setOnClickListener(v -> requireActivity().finish());
    }
}
