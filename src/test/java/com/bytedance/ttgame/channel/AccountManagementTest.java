package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.TTAccountService;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.usercenter.UserCenterActivity;

import com.kakao.auth.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.bytedance.ttgame.channel.AccountTestSupport.Answer;
import java.util.Arrays;

import app.toutiao.AccountLoginManager2;
import app.toutiao.LoginConfig;
import gameserver.Accounts;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {
    private static final int LINE = AccountTestSupport.LINE;
    private static final int TWITTER = 7;
    private static final int KAKAO = 9;
    private final String alice = AccountTestSupport.newLineUser();
    private AccountTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountTestSupport();
    }

    @Test
    public void authBindNoUILinksLineToTheGuest() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        assertEquals(guest.userId, sdk.bindLine(alice).await(true).data.getExtraData().getUserId());
        assertTrue(guest.connects.containsKey(LINE));
    }

    @Test
    public void unBindNoUIUnlinksIt() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        sdk.bindLine(alice).await(true);
        Answer<UserInfoResult> unbind = new Answer<>();
        sdk.channel.unBindNoUI(sdk.game, LINE, unbind);
        LoginTestSupport.openedScreen(sdk.game, AccountManagementActivity.class);
        assertEquals(guest.userId, unbind.await(true).data.getExtraData().getUserId());
        assertFalse(guest.connects.containsKey(LINE));
    }

    @Test
    public void aLineAccountLinkedElsewhereConflictsUntilTheGameForcesTheRebind() throws Exception {
        Accounts.Account first = sdk.newGuest();
        sdk.bindLine(alice).await(true);
        Accounts.Account second = sdk.newGuest();
        assertEquals(-1014, sdk.bindLine(alice).await(false).code);
        assertTrue(first.connects.containsKey(LINE));

        Answer<UserInfoResult> force = new Answer<>();
        sdk.channel.forceRebindNoUI(sdk.game, LINE, 1, force);
        LoginTestSupport.openedScreen(sdk.game, AccountManagementActivity.class);
        assertEquals(second.userId, force.await(true).data.getExtraData().getUserId());
        assertTrue(second.connects.containsKey(LINE));
        assertFalse(first.connects.containsKey(LINE));
    }

    @Test
    public void thePanelLinksTheTappedPlatformAndTheGameHearsIt() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        Answer<UserInfoResult> panel = new Answer<>();
        assertEquals(0, sdk.channel.bindUser(sdk.game, panel));
        linkLineOnThePanel();
        assertEquals(guest.userId, panel.await(true).data.getExtraData().getUserId());
        assertTrue(guest.connects.containsKey(LINE));
    }

    @Test
    public void thePanelOffersAForcedRebindWhenTheAccountIsLinkedElsewhere() throws Exception {
        Accounts.Account first = sdk.newGuest();
        sdk.bindLine(alice).await(true);
        Accounts.Account second = sdk.newGuest();
        Answer<UserInfoResult> panel = new Answer<>();
        sdk.channel.bindUser(sdk.game, panel);
        linkLineOnThePanel();
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        assertNull(panel.success);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(second.userId, panel.await(true).data.getExtraData().getUserId());
        assertTrue(second.connects.containsKey(LINE));
        assertFalse(first.connects.containsKey(LINE));
    }

    @Test
    public void aSingleBindGameChangesTheLinkedPlatformWhenTheUserConfirms() throws Exception {
        LoginConfig.config.kakaoTalkPlatFormId = "test-kakao-platform";
        LoginConfig.config.sort = Arrays.asList("line", "kakaotalk");
        sdk.server.accounts.setMultiBind(false);
        try {
            Accounts.Account guest = sdk.newGuest();
            Answer<UserInfoResult> bind = new Answer<>();
            sdk.channel.bindUser(sdk.game, bind);
            linkLineOnThePanel();
            bind.await(true);

            Answer<UserInfoResult> change = new Answer<>();
            sdk.channel.bindUser(sdk.game, change);
            AccountManagementActivity screen = tapOnThePanel(1);
            AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            AccountTestSupport.signIn(screen, Session.EXTRA_ACCESS_TOKEN, "kakaotalk:kakao-user-" + System.nanoTime());
            assertEquals(guest.userId, change.await(true).data.getExtraData().getUserId());
            assertTrue(guest.connects.containsKey(KAKAO));
            assertFalse(guest.connects.containsKey(LINE));
        } finally {
            sdk.server.accounts.setMultiBind(true);
            LoginConfig.config.kakaoTalkPlatFormId = null;
        }
    }

    @Test
    public void bindUserWhenNotLoggedInOpensNothing() throws Exception {
        assertEquals(-1, sdk.channel.bindUser(sdk.game, new Answer<>()));
        assertNull(shadowOf(sdk.game).getNextStartedActivity());
    }

    @Test
    public void bindingPastTheBindLimitIsRefused() throws Exception {
        sdk.newGuest();
        sdk.bindLine(alice).await(true);
        // the game offers one platform (LINE), so one link is the limit
        Answer<UserInfoResult> bind = new Answer<>();
        sdk.channel.authBindNoUI(sdk.game, TWITTER, bind);
        LoginTestSupport.openedScreen(sdk.game, AccountManagementActivity.class);
        assertEquals(-1022, bind.await(false).code);
    }

    @Test
    public void theUserLinksAnEmailWithTheCodeSentToIt() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        UserCenterActivity center = openUserCenter();
        center.findViewById(R.id.tv_link_email).performClick();
        AccountTestSupport.await(() -> center.findViewById(R.id.et_email) != null);
        ((EditText) center.findViewById(R.id.et_email)).setText("alice@example.com");
        TextView sendCode = center.findViewById(R.id.send_code);
        sendCode.performClick();
        AccountTestSupport.await(() -> sdk.server.mailbox.lastCode("alice@example.com") != null && !sendCode.isClickable());
        ((EditText) center.findViewById(R.id.et_code)).setText(sdk.server.mailbox.lastCode("alice@example.com"));
        center.findViewById(R.id.btn_ok).performClick();
        AccountTestSupport.await(() -> "alice@example.com".equals(guest.email));
        AccountTestSupport.await(() -> "ali***@example.com".equals(AccountLoginManager2.getInstance().getTTUserInfo().getEmail()));
    }

    @Test
    public void theUserDeletesTheAccount() throws Exception {
        Accounts.Account guest = sdk.newGuest();
        UserCenterActivity center = openUserCenter();
        center.findViewById(R.id.tv_log_off).performClick();
        AccountTestSupport.await(() -> center.findViewById(R.id.btn_log_off) != null);
        center.findViewById(R.id.btn_log_off).performClick();
        AccountTestSupport.await(center::isFinishing);
        assertNull(sdk.server.accounts.byToken(guest.token));
    }

    /** On the panel bindUser opened: tap the LINE row and sign in as alice on the LINE screen. */
    private void linkLineOnThePanel() throws Exception {
        AccountTestSupport.signInWithLine(tapOnThePanel(0), alice);
    }

    /** On the panel bindUser opened: tap the row at that position. */
    private AccountManagementActivity tapOnThePanel(int position) throws Exception {
        AccountManagementActivity screen = LoginTestSupport.openedScreen(sdk.game, AccountManagementActivity.class);
        AccountTestSupport.await(() -> screen.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position) != null);
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return screen;
    }

    private UserCenterActivity openUserCenter() {
        ((TTAccountService) ModuleManager.INSTANCE.getService(ITTAccountService.class)).openUserCenter(sdk.game, null);
        return LoginTestSupport.openedScreen(sdk.game, UserCenterActivity.class);
    }
}
