package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Asks for a technical report about the given local files and server paths, with the database
 * file attached when includeDatabase is set.
 */
public class ErrorReportCommandRequest extends CommandRequest {
    private final List<String> filePaths;
    private final List<String> serverPaths;
    private final boolean includeDatabase;

    public ErrorReportCommandRequest(List<String> filePaths, List<String> serverPaths, boolean includeDatabase) {
        this.filePaths = filePaths;
        this.serverPaths = serverPaths;
        this.includeDatabase = includeDatabase;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public List<String> getServerPaths() {
        return serverPaths;
    }

    public boolean getIncludeDatabase() {
        return includeDatabase;
    }
}
