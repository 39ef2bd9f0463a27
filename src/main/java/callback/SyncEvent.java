/*
 * Gives a sync listener control of a run: start it, or reset it.
 */
package callback;

/**
 * A cloud sync run, as its listener sees it.
 */
public interface SyncEvent {
    void startSync();

    void reset();
}
