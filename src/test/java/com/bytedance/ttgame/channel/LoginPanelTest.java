package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bytedance.ttgame.channel.LoginTestSupport.Answer;
import app.main.UserInfoDbHelper;
import gameserver.Accounts;
import gameserver.TestGameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {
    private LoginTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new LoginTestSupport();
        TestGameServer.newGuestOnTheServer(TeaAgent.getServerDeviceId());
    }

    /** Channel.login, up to the panel's first screen. */
    private LoginActivity openPanel(Answer<UserInfoResult> login) throws Exception {
        sdk.channel.login(sdk.game, login);
        LoginActivity panel = sdk.openedScreen(LoginActivity.class);
        LoginTestSupport.await(() -> panel.findViewById(R.id.btn_fast_game) != null
                || panel.findViewById(R.id.btn_enter_game) != null || login.success != null);
        return panel;
    }

    /** Guest button on the panel's main screen, then "play as guest" on the tip. */
    private long guestFromPanel() throws Exception {
        Answer<UserInfoResult> login = new Answer<>();
        LoginActivity panel = openPanel(login);
        ((CheckBox) panel.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        panel.findViewById(R.id.btn_fast_game).performClick();
        LoginTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        return login.await(true).data.getExtraData().getUserId();
    }

    @Test
    public void guestLoginFromThePanelEndsInTheGamesCallback() throws Exception {
        long guest = guestFromPanel();
        assertEquals(TestGameServer.get().accounts.visitor(TeaAgent.getServerDeviceId()).userId, guest);
        assertTrue(sdk.channel.isLogin());
    }

    @Test
    public void withAutoLoginSetTheNextLoginIsSilent() throws Exception {
        long guest = guestFromPanel();
        Answer<UserInfoResult> again = new Answer<>();
        openPanel(again);
        assertEquals(guest, again.await(true).data.getExtraData().getUserId());
    }

    @Test
    public void guestLoginBeforeTheAgreementWaitsOnTheProtocolScreenUntilTheUserAgrees() throws Exception {
        Answer<UserInfoResult> login = new Answer<>();
        LoginActivity panel = openPanel(login);
        ((CheckBox) panel.findViewById(R.id.cb_agree_protocol)).setChecked(false);
        panel.findViewById(R.id.btn_fast_game).performClick();
        LoginTestSupport.await(() -> panel.findViewById(R.id.btn_agree) != null);
        assertEquals(R.id.protocol, Navigation.findNavController(panel, R.id.my_nav_host_fragment).getCurrentDestination().getId());
        assertNull(login.success);
        assertNull(ShadowDialog.getLatestDialog());

        // agreeing on the protocol screen goes on with the guest login
        panel.findViewById(R.id.btn_agree).performClick();
        LoginTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        login.await(true);
    }

    /**
     * A new guest (Channel.createVisitor), then Channel.switchLogin: "more", the agreement, and LINE, signed in as a LINE
     * user the server has never seen. The server answers -1011, so the panel offers to bind the guest.
     */
    private LoginActivity newLineUserOnTheSwitchPanel(Answer<UserInfoResult> switched) throws Exception {
        LoginTestSupport.configureLine();
        LoginTestSupport.newGuest(sdk.channel, sdk.game);
        LoginActivity panel = switchPanel(switched);
        panel.findViewById(R.id.tv_more).performClick();
        LoginTestSupport.await(() -> panel.findViewById(R.id.cb_agree_protocol) != null);
        ((CheckBox) panel.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        RecyclerView platforms = panel.findViewById(R.id.rv_login);
        LoginTestSupport.await(() -> platforms.findViewHolderForAdapterPosition(0) != null);
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        AccountTestSupport.signInWithLine(panel, AccountTestSupport.newLineUser());
        LoginTestSupport.await(() -> panel.findViewById(R.id.btn_bind_guest) != null);
        return panel;
    }

    @Test
    public void aNewPlatformUserBindsTheDevicesGuestAndLogsIntoIt() throws Exception {
        Answer<UserInfoResult> switched = new Answer<>();
        newLineUserOnTheSwitchPanel(switched).findViewById(R.id.btn_bind_guest).performClick();
        Accounts.Account guest = TestGameServer.get().accounts.visitor(TeaAgent.getServerDeviceId());
        assertEquals(guest.userId, switched.await(true).data.getExtraData().getUserId());
        assertTrue(guest.connects.containsKey(8));
    }

    @Test
    public void aPlatformLoginFromThePanelGoesThroughTheAuthorizerAndThePassport() throws Exception {
        Answer<UserInfoResult> switched = new Answer<>();
        newLineUserOnTheSwitchPanel(switched).findViewById(R.id.btn_new_account).performClick();
        long account = switched.await(true).data.getExtraData().getUserId();
        assertEquals(8, TestGameServer.get().accounts.byId(account).userType);
        assertFalse(TestGameServer.get().accounts.visitor(TeaAgent.getServerDeviceId()).connects.containsKey(8));
    }

    /** A guest from the panel, with a succession code, then a new guest; the code logs the first back in. */
    private long[] twoHistoryAccounts() throws Exception {
        long first = guestFromPanel();
        Answer<SuccessionCodeResult> code = new Answer<>();
        sdk.channel.createSuccessionCode("Transfer01", code);
        SuccessionCodeInfo firstCode = code.await(true).data;
        long guest = LoginTestSupport.newGuest(sdk.channel, sdk.game);
        Answer<UserInfoResult> back = new Answer<>();
        sdk.channel.loginNoUIWithSuccessionCode(sdk.game, firstCode, back);
        back.await(true);
        return new long[]{first, guest};
    }

    /** Channel.switchLogin: the game hears the logout, and the switch panel opens. */
    private LoginActivity switchPanel(Answer<UserInfoResult> switched) throws Exception {
        sdk.channel.switchLogin(sdk.game, switched);
        LoginTestSupport.await(() -> switched.logout != null);
        LoginActivity panel = sdk.openedScreen(LoginActivity.class);
        LoginTestSupport.await(() -> panel.findViewById(R.id.btn_enter_game) != null);
        return panel;
    }

    /** Channel.switchLogin up to the switch panel with its history popup open; the popup's second row. */
    private View secondHistoryRow(Answer<UserInfoResult> switched, LoginActivity[] panel) throws Exception {
        panel[0] = switchPanel(switched);
        panel[0].findViewById(R.id.rl_current_acount).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView accounts = popup.getContentView().findViewById(R.id.ry_history_account);
        LoginTestSupport.await(() -> accounts.findViewHolderForAdapterPosition(1) != null);
        return accounts.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void switchLoginOntoAnotherHistoryAccount() throws Exception {
        long[] accounts = twoHistoryAccounts();
        Answer<UserInfoResult> switched = new Answer<>();
        LoginActivity[] panel = new LoginActivity[1];
        secondHistoryRow(switched, panel).performClick();
        panel[0].findViewById(R.id.btn_enter_game).performClick();
        assertEquals(accounts[1], switched.await(true).data.getExtraData().getUserId());
        assertTrue(accounts[0] != accounts[1]);
    }

    @Test
    public void deletingAnAccountInThePopupRemovesItFromTheHistory() throws Exception {
        long[] accounts = twoHistoryAccounts();
        secondHistoryRow(new Answer<>(), new LoginActivity[1]).findViewById(R.id.img_delete_account).performClick();
        LoginTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        LoginTestSupport.await(() -> UserInfoDbHelper.getUserInfoDao().queryAll().size() == 1);
        assertEquals(accounts[0], UserInfoDbHelper.getUserInfoDao().queryAll().get(0).userId);
    }
}
