package app.toutiao;

public class VisitorUpgradeResponse extends BaseEvent {
    public boolean isVisitor;

    public VisitorUpgradeResponse() {
        super(false, 0);
    }
}
