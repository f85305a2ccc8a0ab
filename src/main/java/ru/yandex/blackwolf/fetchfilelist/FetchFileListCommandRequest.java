package ru.yandex.blackwolf.fetchfilelist;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Asks the service to list one remote folder into the local database. A dirty request reports the
 * folder as dirty in the events it posts on failure; createRemoteDirs first creates a folder that
 * is not known locally on the server.
 */
public class FetchFileListCommandRequest extends CommandRequest {
    private final String path;
    private final boolean dirty;
    private final boolean createRemoteDirs;

    public FetchFileListCommandRequest(String path, boolean dirty, boolean createRemoteDirs) {
        this.path = path;
        this.dirty = dirty;
        this.createRemoteDirs = createRemoteDirs;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean shouldCreateRemoteDirs() {
        return createRemoteDirs;
    }
}
