// Stand-in for the entry point of ByteDance's pay SDK (com.bytedance.android.pipopay.PipoPay, not to be had).
// See PipoPayService.
package com.bytedance.android.pipopay;

public class PipoPay {
    private static final PipoPayService SERVICE = new PipoPayService();

    public static PipoPayService getPipoPayService() {
        return SERVICE;
    }
}
