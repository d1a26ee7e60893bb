package app.main;

import android.app.Activity;

import app.toutiao.SpManager;

/**
 * Prepares the account screens' stores when one of them is opened (as LoginActivity does for itself).
 */
public class AccountInitHelper {

    public static void init(Activity activity) {
        SpManager.initSpManager(activity.getApplicationContext());
    }
}
