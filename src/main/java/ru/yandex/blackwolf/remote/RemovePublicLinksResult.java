package ru.yandex.blackwolf.remote;

import java.util.List;

import ru.yandex.blackwolf.FileItem;

/**
 * What an unpublish batch gave back: whether every item was unpublished, and the items that were.
 */
public class RemovePublicLinksResult {

    private final boolean successful;
    private final List<? extends FileItem> items;

    public RemovePublicLinksResult(boolean successful, List<? extends FileItem> items) {
        this.successful = successful;
        this.items = items;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public List<? extends FileItem> getItems() {
        return items;
    }
}
