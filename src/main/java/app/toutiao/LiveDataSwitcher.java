/*
 * Builds a SingleLiveEvent2 that repeats the values of whichever LiveData func returns for the
 * latest value of source, and switches to the new one when that choice changes.
 */
package app.toutiao;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataSwitcher {
    @MainThread
    public static <X, Y> SingleLiveEvent2<Y> switchMap(@NonNull LiveData<X> source,
                                                      @NonNull final Function<X, LiveData<Y>> func) {
        final SingleLiveEvent2<Y> result = new SingleLiveEvent2<>();
        result.addSource(source, new Observer<X>() {
            LiveData<Y> mSource;

            @Override
            public void onChanged(@Nullable X x) {
                LiveData<Y> newLiveData = func.apply(x);
                // If func returns the same LiveData again, the existing subscription is kept, so
                // the inner observer is not added a second time.
                if (mSource == newLiveData) {
                    return;
                }
                if (mSource != null) {
                    // The old inner source is detached first so its later values no longer reach
                    // result.
                    result.removeSource(mSource);
                }
                mSource = newLiveData;
                // A null from func leaves result with no inner source until source changes again.
                if (mSource != null) {
                    result.addSource(mSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
