/*
 * Request carrying the file items to delete; the list is stored as given and returned unchanged.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class DeleteCommandRequest extends CommandRequest {

    private final List<? extends FileItem> items;

    public DeleteCommandRequest(final List<? extends FileItem> items) {
        this.items = items;
    }

    public List<? extends FileItem> getItems() {
        return items;
    }
}
