/*
 * Plain holder for one row's title and detail text.
 */
package app.toutiao;

public class LogoffItem {
    public String title;
    public String detail;

    public LogoffItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }
}
