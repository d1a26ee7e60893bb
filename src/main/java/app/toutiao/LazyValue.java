/*
 * Holds the first non-null result of compute, using double-checked locking on a volatile field.
 * Later get calls return that value and ignore their arguments. A null result is not stored, so
 * compute runs again on the next call.
 */
package app.toutiao;

public abstract class LazyValue<T> {
    private volatile T value;

    public final T get(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = compute(args);
                }
            }
        }
        return value;
    }

    protected abstract T compute(Object... args);
}
