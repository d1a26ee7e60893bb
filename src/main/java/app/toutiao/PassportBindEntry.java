package app.toutiao;

/**
 * passport 用户绑定的一个平台账号
 */
public class PassportBindEntry {
    public String mName;
    public String mNickname;

    public PassportBindEntry(String name, String nickname) {
        this.mName = name;
        this.mNickname = nickname;
    }
}
