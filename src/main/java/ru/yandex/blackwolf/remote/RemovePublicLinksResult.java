package ru.yandex.blackwolf.remote;

import java.util.List;

import ru.yandex.blackwolf.FileItem;

/**
 * Result of removing public links: the items whose link was removed, and whether every item
 * succeeded.
 */
public class RemovePublicLinksResult {

    private final boolean successful;
    private final List<FileItem> items;

    public RemovePublicLinksResult(boolean successful, List<FileItem> items) {
        this.successful = successful;
        this.items = items;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public List<FileItem> getItems() {
        return items;
    }
}
