package com.bytedance.ttgame.sdk.module.account.usercenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

/**
 * 用户中心：nav_user_center_graph（用户中心首页、关联邮箱、注销账号）的宿主
 */
public class UserCenterActivity extends I18nBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
    }
}
