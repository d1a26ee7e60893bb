/*
 * Keeps a visitor flag in preferences under one key. The flag is written by a successful upgrade
 * check from the server or by changeVisitorState, and it is read back by isVisitor.
 */
package app.toutiao;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;

import java.util.Map;

import timber.log.Timber;

public class VisitorStatusHelper {

    private static final String VISITOR_KEY = "is_visitor";

    public static void checkVisitorUpgrade(Map<String, String> request) {
        BdAccountApiFactory.createBDAccountApi(SdkCoreData.getInstance().getAppContext()).checkVisitorUpgrade(request, new ApiCallback<VisitorUpgradeResponse>() {
            @Override
            public void onSuccess(VisitorUpgradeResponse response) {
                // The flag is stored only when a response exists and reports success. Errors and
                // unsuccessful responses leave the stored value as it was.
                if (response != null && response.success) {
                    PreferenceUtils.putBoolean(VISITOR_KEY, response.isVisitor,
                            SdkCoreData.getInstance().getAppContext());
                }
            }

            @Override
            public void onError(VisitorUpgradeResponse response, int error) {
                // An error with no response body logs an empty message after the error code.
                String msg = "";
                if (response != null) {
                    msg = response.errorMsg;
                }
                Timber.tag("gsdk").e("checkVisitorUpgrade error:" + error + "," + msg);
            }
        });
    }

    /**
     * Returns true until some other value has been stored, so an account counts as a visitor until
     * a successful check or changeVisitorState says otherwise.
     */
    public static boolean isVisitor() {
        return PreferenceUtils.getBoolean(VISITOR_KEY, SdkCoreData.getInstance()
                .getAppContext(), true);
    }

    public static void changeVisitorState(boolean isVisitor) {
        PreferenceUtils.putBoolean(VISITOR_KEY, isVisitor, SdkCoreData.getInstance().getAppContext());
    }
}
