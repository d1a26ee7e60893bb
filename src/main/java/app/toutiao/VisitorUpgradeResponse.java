package app.toutiao;

/**
 * passport 游客升级状态查询结果
 */
public class VisitorUpgradeResponse {
    public boolean success;
    public boolean isVisitor;
    public String errorMsg;
}
