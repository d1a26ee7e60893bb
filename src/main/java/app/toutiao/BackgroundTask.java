/*
 * Runs doInBackground off the main thread, then delivers its result to onPostExecute on the main
 * thread through a Handler bound to the main looper.
 */
package app.toutiao;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask<T> {

    /**
     * One static single-thread executor serves every subclass, so tasks run one after another in
     * submission order and never overlap.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public final void execute() {

        final Runnable dbRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = doInBackground();
                    deliverResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    deliverResult(null);
                }
            }
        };

        executor.execute(dbRunnable);
    }

    protected abstract T doInBackground();

    private void deliverResult(final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    protected void onPostExecute(T result) {
    }

}
