/*
 * Callback base for streamed remote items: subclasses must implement onResult; isEnabled defaults
 * to true and the progress and lifecycle hooks do nothing.
 */
package ru.yandex.blackwolf.remote;

import ru.yandex.blackwolf.DiskFileItem;

public abstract class RemoteItemFilter {

    public boolean isEnabled() {
        return true;
    }

    public abstract void onResult(DiskFileItem item);

    public void onProgress(int resultCount) { /*no-op*/ }

    public void onStart() { /*no-op*/ }

    public void onPause() { /*no-op*/ }

    public void onStop() { /*no-op*/ }

}
