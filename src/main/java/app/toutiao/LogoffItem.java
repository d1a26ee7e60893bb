package app.toutiao;

public class LogoffItem {
    public String tvTitle;
    public String tvDetail;

    public LogoffItem(String tvTitle, String tvDetail) {
        this.tvTitle = tvTitle;
        this.tvDetail = tvDetail;
    }
}
