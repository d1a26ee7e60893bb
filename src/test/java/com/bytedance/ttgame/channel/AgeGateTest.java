package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.bytedance.ttgame.rocketapi.account.AgeGateResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import com.bytedance.ttgame.channel.AccountTestSupport.Answer;
import app.main.AccountManager2;
import app.toutiao.AgeGateNoUIManager;
import app.toutiao.AgeNotSatisfiedDialog;
import app.toutiao.DateSelectDialog;

@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {
    private AccountTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new AccountTestSupport();
        // AgeGateNoUIManager keeps its preferences and the last server time for the process: start as a fresh install
        Method preferences = AgeGateNoUIManager.class.getDeclaredMethod("getPreferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.invoke(AgeGateNoUIManager.INSTANCE)).edit().clear().commit();
        Field cooling = AgeGateNoUIManager.class.getDeclaredField("coolingPeriodStartTimestamp");
        cooling.setAccessible(true);
        cooling.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        cloudConfig(0, 0);
    }

    /** The cloud config the server hands out: its window type and age limit (0: not configured). */
    private void cloudConfig(int windowType, int ageLimit) throws Exception {
        sdk.server.settings.put("window_type", windowType);
        sdk.server.settings.put("age_limit", ageLimit);
        AccountManager2.getInstance().requestCloudConfig();
        AccountTestSupport.await(() -> AccountManager2.getInstance().getWindowType() == windowType
                && AccountManager2.getInstance().getAgeLimit() == ageLimit);
    }

    /** Channel.ageGate; the user enters a birth date {@code age} years ago in the date dialog. */
    private Boolean[] ageGateWithBirthDate(int age) throws Exception {
        Boolean[] result = new Boolean[1];
        sdk.channel.ageGate(sdk.game, success -> result[0] = success);
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DateSelectDialog);
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        dateDialog.findViewById(R.id.tv_date_selector).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar birth = Calendar.getInstance();
        picker.updateDate(birth.get(Calendar.YEAR) - age, birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSupport.await(() -> dateDialog.findViewById(R.id.btn_continue).isEnabled());
        dateDialog.findViewById(R.id.btn_continue).performClick();
        return result;
    }

    /** Exit on the "not old enough" dialog, which must have opened after {@code before}. */
    private static void exitNotSatisfiedDialog(Dialog before) throws Exception {
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AgeNotSatisfiedDialog
                && ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
    }

    @Test
    public void anUnderAgeBirthDateFailsAndASecondTryWithinADayFailsWithoutAsking() throws Exception {
        cloudConfig(1, 18);
        Boolean[] first = ageGateWithBirthDate(17);
        exitNotSatisfiedDialog(null);
        AccountTestSupport.await(() -> first[0] != null);
        assertFalse(first[0]);
        assertFalse(sdk.channel.queryAgeGateStatus());

        Dialog shown = ShadowDialog.getLatestDialog();
        Boolean[] second = new Boolean[1];
        sdk.channel.ageGate(sdk.game, success -> second[0] = success);
        exitNotSatisfiedDialog(shown);
        AccountTestSupport.await(() -> second[0] != null);
        assertFalse(second[0]);
    }

    @Test
    public void anAdultPassesAndQueryAgeGateStatusThenAnswersTrue() throws Exception {
        cloudConfig(1, 18);
        assertFalse(sdk.channel.queryAgeGateStatus());
        Boolean[] result = ageGateWithBirthDate(30);
        AccountTestSupport.await(() -> result[0] != null);
        assertTrue(result[0]);
        assertTrue(sdk.channel.queryAgeGateStatus());
    }

    @Test
    public void judgeAgeGateAnswersTheWindowTypeAndAgeLimitOfTheDevicesCountry() throws Exception {
        cloudConfig(0, 0);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("br");
        Answer<AgeGateResult> judge = new Answer<>();
        sdk.channel.judgeAgeGate(judge);
        AgeGateResult result = judge.await(true);
        assertEquals(3, result.status);
        assertEquals(18, result.ageLimit);
        assertEquals(System.currentTimeMillis() / 1000, result.gateTime, 60);
        assertFalse(result.bySelf);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
