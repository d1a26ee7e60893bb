// Stand-in for the risk-verification (captcha) SDK, which can't be had; written from its callers. Its verify
// dialog asks the user to confirm: "Verify" answers onSuccess(0), "Cancel" answers onFail(2) (dialog closed).
package app.toutiao;

import android.app.Activity;
import android.app.AlertDialog;

public class BdTuring {
    private static final BdTuring instance = new BdTuring();
    private TuringConfig config;

    public static BdTuring getInstance() {
        return instance;
    }

    public BdTuring init(TuringConfig config) {
        this.config = config;
        return this;
    }

    public TuringConfig getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, int type, VerifyCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Security verification (" + config.getChallengeCode() + ")")
                .setCancelable(false)
                .setPositiveButton("Verify", (dialog, which) -> callback.onSuccess(0, null))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onFail(2, null))
                .show();
    }
}
