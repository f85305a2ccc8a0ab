package ru.yandex.searchlib.informers;

/**
 * Runs an informers update for a service or a job and tells how it ended.
 */
public interface UpdateHandler {

    void handleUpdate(boolean forced, InformersUpdateListener listener);

    interface InformersUpdateListener {
        /**
         * @param result 0 retrieved, 1 from cache, 2 delayed, 3 queued, 4 failed, 5 skipped
         */
        void onFinished(int result);
    }
}
