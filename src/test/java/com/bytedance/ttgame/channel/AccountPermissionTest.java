package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.sdk.module.account.login.ui.ActivationCodeActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.ss.android.common.applog.TeaAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bytedance.ttgame.channel.AccountTestSupport.Answer;
import gameserver.Accounts;
import gameserver.ActivationCodes;

/** Activation code, friend-chain permission and minors limit, as a game calls them through Channel. */
@RunWith(RobolectricTestRunner.class)
public class AccountPermissionTest {
    private AccountTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountTestSupport();
    }

    @After
    public void tearDown() {
        sdk.server.activationCodes.setRequired(false);
    }

    @Test
    public void aLoginHeldForAnActivationCodeFinishesWithAValidCodeOnly() throws Exception {
        sdk.server.activationCodes.setRequired(true);
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.createVisitor(sdk.game, login);
        LoginTestSupport.openedScreen(sdk.game, LoginActivity.class);
        assertEquals(ActivationCodes.CODE_REQUIRED, login.await(false).code);
        long guest = sdk.server.accounts.visitor(TeaAgent.getServerDeviceId()).userId;

        Answer<UserInfoResult> wrong = new Answer<>();
        sdk.channel.verifyActivationCodeWithoutUI(sdk.server.activationCodes.issue(guest + 1), wrong);
        assertEquals(ActivationCodes.CODE_INVALID, wrong.await(false).code);
        Answer<UserInfoResult> valid = new Answer<>();
        sdk.channel.verifyActivationCodeWithoutUI(sdk.server.activationCodes.issue(guest), valid);
        assertEquals(guest, valid.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void thePanelAsksForTheActivationCodeAndTheLoginFinishesWithAValidOne() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        sdk.server.activationCodes.setRequired(true);
        // the login panel logs the last account in again at once, and the server holds it
        Answer<UserInfoResult> login = new Answer<>();
        sdk.channel.login(sdk.game, login);
        LoginTestSupport.openedScreen(sdk.game, LoginActivity.class);
        AccountTestSupport.await(() -> shadowOf(sdk.game).peekNextStartedActivity() != null);
        ActivationCodeActivity screen = LoginTestSupport.openedScreen(sdk.game, ActivationCodeActivity.class);

        EditText code = screen.findViewById(R.id.edit_text_view);
        code.setText("WRONG");
        AccountTestSupport.await(() -> code.getText().length() == 0);
        assertNull(login.success);
        code.setText(sdk.server.activationCodes.issue(guest.userId));
        assertEquals(guest.userId, login.await(true).data.getExtraData().getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void friendChainPermissionIsTheLoggedInAccountsAndRefusedWithoutLogin() throws Exception {
        Answer<ChainPermissionResult> notLoggedIn = new Answer<>();
        sdk.channel.hasOpenFriendChainPermission(AccountTestSupport.LINE, notLoggedIn);
        assertEquals(-1, notLoggedIn.await(false).code);

        sdk.newGuest();
        sdk.bindLine(AccountTestSupport.newLineUser()).await(true);
        Answer<ChainPermissionResult> permission = new Answer<>();
        sdk.channel.hasOpenFriendChainPermission(AccountTestSupport.LINE, permission);
        assertTrue(permission.await(true).hasPermission);
    }

    @Test
    public void theMinorsLimitSetIsReadBack() throws Exception {
        sdk.newGuest();
        String[] answer = new String[2];
        IMinorsCallback callback = new IMinorsCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(int code, String message) {
                answer[1] = code + " " + message;
            }
        };
        sdk.channel.setMinorLimit("12", "90", "1", callback);
        AccountTestSupport.await(() -> answer[0] != null || answer[1] != null);
        answer[0] = null;
        sdk.channel.getMinorLimit("ticket", "nonce", callback);
        AccountTestSupport.await(() -> answer[0] != null || answer[1] != null);
        assertNull(answer[1]);
        assertTrue(answer[0], answer[0].contains("\"cur_verification_duration\":\"90\""));
    }
}
