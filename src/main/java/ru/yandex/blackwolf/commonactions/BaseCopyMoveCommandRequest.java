/*
 * Immutable holder for one job: the items, the destination path, whether to create a folder there,
 * and a completion signal.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.util.CompletionSignal;

public class BaseCopyMoveCommandRequest extends CommandRequest {
    private final boolean createDirectory;
    private final String destination;
    private final List<? extends FileItem> items;
    /**
     * BaseCopyMoveAction hands its cancel signal to createRequest, so this can be the signal fired
     * when the user cancels the progress dialog.
     */
    private final CompletionSignal callback;

    /**
     * The list is stored as given, not copied.
     */
    public BaseCopyMoveCommandRequest(List<? extends FileItem> items, String destination, boolean createDirectory, CompletionSignal callback) {
        this.items = items;
        this.destination = destination;
        this.createDirectory = createDirectory;
        this.callback = callback;
    }

    public List<? extends FileItem> getItems() {
        return this.items;
    }

    public String getDestination() {
        return this.destination;
    }

    public boolean getCreateDirectory() {
        return this.createDirectory;
    }

    public CompletionSignal getCallback() {
        return this.callback;
    }
}
