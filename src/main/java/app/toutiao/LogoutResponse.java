package app.toutiao;

public class LogoutResponse extends BaseEvent {

    public LogoutResponse() {
        super(false, 0);
    }
}
