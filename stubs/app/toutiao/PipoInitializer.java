// Stand-in for the init pipeline of ByteDance's pay SDK (not to be had): it times the billing set-up and logs
// how it ended.
package app.toutiao;

import android.os.SystemClock;

import timber.log.Timber;

public class PipoInitializer {
    private long beginTime;

    public void beginInitPipo() {
        beginTime = SystemClock.uptimeMillis();
    }

    public void endInitPipo(boolean success, int code) {
        endInitPipo(success, code, null);
    }

    public void endInitPipo(boolean success, int code, SetUpFailure failure) {
        Timber.tag("{PayService}").i("pipo init end, success: %s, code: %d, cost: %d ms", success, code,
                SystemClock.uptimeMillis() - beginTime);
    }
}
