package com.bytedance.ttgame.sdk.module.account.dao;

/**
 * Posted on EventBus when a login has completed.
 */
public class LoginEvent {
}
