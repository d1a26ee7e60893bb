package app.main;

import android.text.TextUtils;

public class StringUtils {
    /** Messages of failures caused by the device clock: certificates look expired or not yet valid. */
    private static final String[] CERT_DATE_ERRORS = {
            "CertificateExpiredException", "CertificateNotYetValidException", "timestamp check failed"};

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether a network failure came from a wrong device date (the SDK's error -100030). */
    public static boolean isCertDateInvalid(String message) {
        if (message == null) {
            return false;
        }
        for (String error : CERT_DATE_ERRORS) {
            if (message.contains(error)) {
                return true;
            }
        }
        return false;
    }
}
