package app.toutiao;

public class PassportErrorResult extends BaseEvent {

    public PassportErrorResult(boolean success, int type) {
        super(success, type);
    }
}
