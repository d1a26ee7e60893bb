package app.toutiao;

import java.util.List;

public interface AccountListCallback {
    void onResult(List<LoginInfo> accounts);
}
