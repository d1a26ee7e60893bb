package app.toutiao;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * MediatorLiveData that delivers each setValue at most once, so an observer that subscribes again
 * does not receive the last value a second time.
 */
public class SingleLiveEvent2<T> extends MediatorLiveData<T> {
    private static final String TAG = "MediatorSingleLiveEvent";
    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Implementation details:
     * <br/>
     * The given observer is wrapped and only notified
     * while the pending flag is set. The flag is set
     * in setValue() and cleared when a change is delivered.
     *
     */
    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // All wrapped observers share one pending flag, so only the first one to run sees each
        // change.
        if (hasActiveObservers()) {
            Timber.tag(TAG)
                    .w("Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });

    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is set before super.setValue so that the synchronous dispatch already finds it
        // set.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
