package app.toutiao;

import android.content.Context;

public interface ServiceFactory<T extends Service> {

    T createService(Context context);
}
