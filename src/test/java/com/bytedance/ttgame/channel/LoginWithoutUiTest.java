package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.bytedance.ttgame.channel.LoginTestSupport.Answer;
import gameserver.TestGameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginWithoutUiTest {
    private LoginTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new LoginTestSupport();
    }

    /** Channel.createVisitor: a new guest, as the game's callback gets it. */
    private long newGuest() throws Exception {
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.createVisitor(sdk.game, login);
        sdk.openedScreen(LoginActivity.class);
        return login.await(true).data.getExtraData().getUserId();
    }

    @Test
    public void createVisitorLogsInTheDevicesNewGuest() throws Exception {
        long guest = newGuest();
        assertEquals(TestGameServer.get().accounts.visitor(TeaAgent.getServerDeviceId()).userId, guest);
        assertTrue(sdk.channel.isLogin());
        assertTrue(sdk.channel.isCanAutoLoginNoUI());
    }

    @Test
    public void loginNoUIAsGuestLogsTheDevicesGuestInAgain() throws Exception {
        long guest = newGuest();
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.loginNoUI(sdk.game, 1, login);
        sdk.openedScreen(LoginActivity.class);
        assertEquals(guest, login.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void autoLoginNoUILogsTheLastAccountIn() throws Exception {
        long guest = newGuest();
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.autoLoginNoUI(login);
        assertEquals(guest, login.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void autoLoginNoUIWithoutASavedAccountFails() throws Exception {
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.autoLoginNoUI(login);
        assertEquals(-16001, login.await(false).code);
        assertFalse(sdk.channel.isCanAutoLoginNoUI());
    }

    @Test
    public void autoLoginWithPoorNetworkLogsTheLastAccountIn() throws Exception {
        long guest = newGuest();
        Answer<PeerNetworkUserInfoResult> login = new Answer<>();
        sdk.channel.autoLoginWithPoorNetwork(sdk.game, login);
        assertEquals(guest, login.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void lastAccountLoginWithoutHistoryLogsInAGuest() throws Exception {
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.lastAccountLogin(login);
        long guest = login.await(true).data.getExtraData().getUserId();
        assertEquals(TestGameServer.get().accounts.visitor(TeaAgent.getServerDeviceId()).userId, guest);
    }

    @Test
    public void historyListsTheLoggedInAccountsAndDeleteRemovesOne() throws Exception {
        long guest = newGuest();
        Answer<List<ExtraData>> history = new Answer<>();
        sdk.channel.getHistoryAccount(history);
        assertEquals(guest, history.await(true).get(0).getUserId());

        Answer<Boolean> unknown = new Answer<>();
        sdk.channel.deleteHistoryAccount(guest + 1, unknown);
        assertFalse(unknown.await(false));
        Answer<Boolean> deleted = new Answer<>();
        sdk.channel.deleteHistoryAccount(guest, deleted);
        assertTrue(deleted.await(true));
        Answer<List<ExtraData>> after = new Answer<>();
        sdk.channel.getHistoryAccount(after);
        assertTrue(after.await(true).isEmpty());
    }

    @Test
    public void aSuccessionCodeLogsIntoItsAccountAndAChangedCodeReplacesTheOld() throws Exception {
        long first = newGuest();
        Answer<SuccessionCodeResult> created = new Answer<>();
        sdk.channel.createSuccessionCode("Transfer01", created);
        SuccessionCodeInfo code = created.await(true).data;
        Answer<SuccessionCodeResult> queried = new Answer<>();
        sdk.channel.querySuccessionCode(queried);
        assertEquals("Transfer01", queried.await(true).data.succession_code);
        Answer<SuccessionCodeResult> changed = new Answer<>();
        sdk.channel.changeSuccessionCode(sdk.game, "Transfer02", changed);
        assertEquals(code.succession_id, changed.await(true).data.succession_id);

        long second = newGuest();
        Answer<UserInfoResult> oldCode = new Answer<>();
        sdk.channel.loginNoUIWithSuccessionCode(sdk.game, code, oldCode);
        assertEquals("wrong succession id or code", oldCode.await(false).message);
        Answer<UserInfoResult> newCode = new Answer<>();
        sdk.channel.loginNoUIWithSuccessionCode(sdk.game, new SuccessionCodeInfo(code.succession_id, "Transfer02"), newCode);
        assertEquals(first, newCode.await(true).data.getExtraData().getUserId());

        // both accounts are now on this device: switching without UI goes back to the guest
        Answer<UserInfoResult> switched = new Answer<>();
        sdk.channel.switchAccountNoUI(second, switched);
        assertEquals(second, switched.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void aSuccessionCodeOfTheWrongFormatIsRefusedBeforeTheServer() throws Exception {
        newGuest();
        Answer<SuccessionCodeResult> created = new Answer<>();
        sdk.channel.createSuccessionCode("onlylowercase", created);
        assertEquals(-100027, created.await(false).code);
    }

    @Test
    public void connectAccountLinksThePlatformSignedInToTheGameAccount() throws Exception {
        long guest = newGuest();
        LoginTestSupport.configureLine();
        Answer<UserInfoResult> connect = new Answer<>();
        sdk.channel.connectAccount(sdk.game, 8, connect);
        LoginTestSupport.signInWithLine(sdk.openedScreen(LoginActivity.class));
        assertEquals(guest, connect.await(true).data.getExtraData().getUserId());
        assertTrue(TestGameServer.get().accounts.byId(guest).connects.containsKey(8));
    }

    @Test
    public void connectAccountWithoutAnAccountOnTheDeviceFails() throws Exception {
        LoginTestSupport.configureLine();
        Answer<UserInfoResult> connect = new Answer<>();
        sdk.channel.connectAccount(sdk.game, 8, connect);
        sdk.openedScreen(LoginActivity.class);
        assertEquals(-16001, connect.await(false).code);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        newGuest();
        Answer<UserInfoResult> logout = new Answer<>();
        sdk.channel.logout(sdk.game, logout);
        logout.await(true);
        assertFalse(sdk.channel.isLogin());
    }
}
