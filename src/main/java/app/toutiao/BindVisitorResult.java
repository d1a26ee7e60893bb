package app.toutiao;

public class BindVisitorResult extends BaseEvent {

    public BindVisitorResult() {
        super(false, 0);
    }
}
