/*
 * A MutableLiveData that delivers each setValue at most once. setValue raises the pending flag,
 * and the wrapping observer forwards a change only if it can clear that flag. An observer that
 * becomes active again therefore does not get the old value redelivered.
 */
package app.toutiao;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Timber.tag(TAG).w("Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // With several observers, only the first wrapper to clear the flag is notified of
                // a given value; the others skip it.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue so that it is already set when dispatch runs.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Exposed function to set a {@code null} value
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
