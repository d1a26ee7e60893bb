package app.toutiao;

import androidx.lifecycle.LiveData;

/**
 * A LiveData that holds null.
 */
public class NullLiveData<T> extends LiveData<T> {

    private NullLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new NullLiveData<>();
    }
}
