package app.toutiao;

/**
 * A passport account saved on this device: its uid and when it last signed in.
 */
public class LoginInfo {
    public long uid;
    public long loginTime;

    public LoginInfo(long uid, long loginTime) {
        this.uid = uid;
        this.loginTime = loginTime;
    }
}
