package app.toutiao;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The risk verification's background thread.
 */
public class WorkerThreadManager {
    private static WorkerThreadManager instance;
    private final HandlerThread thread = new HandlerThread("turing_worker");

    private WorkerThreadManager() {
        thread.start();
    }

    public static synchronized WorkerThreadManager getInstance() {
        if (instance == null) {
            instance = new WorkerThreadManager();
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
