/*
 * Receives a sync task through onEvent, then one of three endings: an error, a finished run or a
 * cancelled one.
 */
package callback;

/**
 * Told how a cloud sync run ends. SyncTask reports to it; SyncBackgroundService implements it.
 */
public interface SyncListener {
    /** Hands the listener the task that reports to it. */
    void onEvent(SyncEvent event);

    void onSyncError();

    void onSyncFinished();

    /** The run is over, whatever its result. */
    void onSyncCancelled();
}
