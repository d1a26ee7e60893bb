package app.toutiao;

import android.os.Handler;
import android.os.Message;

/**
 * Does the event reporter's work on the worker thread.
 */
public class ReportHandler extends Handler {
    /** move the queued events to the database */
    static final int MSG_SAVE_QUEUED_EVENTS = 3;

    private static ReportHandler instance;

    private ReportHandler() {
        super(WorkerThreadManager.getInstance().getLooper());
    }

    public static synchronized ReportHandler getInstance() {
        if (instance == null) {
            instance = new ReportHandler();
        }
        return instance;
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SAVE_QUEUED_EVENTS) {
            EventReporter.saveQueuedEvents();
        }
    }
}
