package app.main;

/**
 * 渠道登录的输入
 */
public class LoginParams {
    private String channelId;
    private int userType;
    private long userId;
    /** json: user_id, token */
    private String data;
    private boolean quoteLogin;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setQuoteLogin(boolean quoteLogin) {
        this.quoteLogin = quoteLogin;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getUserType() {
        return userType;
    }

    public long getUserId() {
        return userId;
    }

    public String getData() {
        return data;
    }

    public boolean isQuoteLogin() {
        return quoteLogin;
    }
}
