/*
 * Generic contract that takes items through accept and produces an ItemsProcessingResult from
 * obtain, with isDone and reset beside them.
 */
package ru.yandex.blackwolf.gallery.data.sync;

public interface SyncListener<T> {

    boolean accept(T item);

    boolean isDone();

    ItemsProcessingResult obtain(int count, Long value);

    void reset();

    final class SyncListenerHelper {
        public static <T> void attach(SyncListener<T> listener) {
        }
    }
}
