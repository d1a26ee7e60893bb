package com.bytedance.ttgame.sdk.module.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;

/**
 * The "account" part of the game's channel config: the same platform ids and keys that the account module's
 * TTAccountConfig carries, read from the config with Gson.
 */
@Keep
public class AccountConfig extends TTAccountConfig {
}
