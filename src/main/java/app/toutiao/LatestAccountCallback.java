package app.toutiao;

public interface LatestAccountCallback {
    /** @param latest the account that signed in last, null when none is saved */
    void onResult(LoginInfo latest);
}
