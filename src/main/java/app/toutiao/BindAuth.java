/*
 * Plain data holder for one row of the list, pairing a login platform with whether it is bound,
 * plus a readable toString.
 */
package app.toutiao;

public class BindAuth {

    public BindAuth(LoginPlatform type, boolean isBind) {
        this.loginType = type;
        this.isBind = isBind;
    }
    public BindAuth(){

    }
    public LoginPlatform loginType;

    public boolean isBind;

    @Override
    public String toString() {
        return "BindAuth{" +
                "loginType=" + loginType +
                ", isBind=" + isBind +
                '}';
    }
}
