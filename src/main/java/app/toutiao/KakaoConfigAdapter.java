/*
 * Supplies the Kakao SDK with session and application settings when KakaoAuthProvider initialises
 * it. The session config offers login through Kakao Talk, Kakao Story and a Kakao account. It
 * turns off the webview timer and secure mode, uses individual approval and saves form data, and
 * the application config returns the Context given to the constructor.
 */
package app.toutiao;

import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

public class KakaoConfigAdapter extends KakaoAdapter {
    private Context context;

    protected KakaoConfigAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                return new AuthType[]{AuthType.KAKAO_TALK, AuthType.KAKAO_STORY, AuthType.KAKAO_ACCOUNT};
            }

            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }

            @Override
            public boolean isSecureMode() {
                return false;
            }

            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }

            @Override
            public boolean isSaveFormData() {
                return true;
            }
        };
    }

    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                // Returns the context exactly as passed in; KakaoAuthProvider hands over its own
                // constructor context, which need not be the application context.
                return context;
            }
        };
    }
}
