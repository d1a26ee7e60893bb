package app.toutiao;

import androidx.annotation.Keep;

import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.sdk.module.account.AccountConfig;

/**
 * The game's channel config: { "account": {...}, "pay": { "iap_key": "..." } }
 */
@Keep
public class ChannelConfigBean {

    private AccountConfig account;
    private PayConfig pay;

    public AccountConfig getAccount() {
        return account;
    }

    public PayConfig getPay() {
        return pay;
    }
}
