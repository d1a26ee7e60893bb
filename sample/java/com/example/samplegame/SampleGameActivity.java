package com.example.samplegame;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.channel.Channel;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

/**
 * The sample game's home screen, the host's part only: it starts the SDK (its config is assets/config.json) and,
 * once the SDK has the device id, opens the login panel.
 */
public class SampleGameActivity extends Activity {
    final Channel channel = new Channel();
    final StringBuilder log = new StringBuilder();
    String deviceId;
    UserInfoResult loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel.init(getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                deviceId = result.did;
                log.append("init: success, device id ").append(result.did).append('\n');
                channel.login(SampleGameActivity.this, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        loginResult = result;
                        log.append("login: success\n");
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        loginResult = result;
                        log.append("login: failed, ").append(result.code).append(' ').append(result.message).append('\n');
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                log.append("init: failed, ").append(code).append(' ').append(message).append('\n');
            }
        });
        channel.initOnHomeActivity(this);
    }
}
