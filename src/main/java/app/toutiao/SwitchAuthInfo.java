package app.toutiao;

public class SwitchAuthInfo extends BaseEvent {

    public SwitchAuthInfo() {
        super(false, 0);
    }
}
