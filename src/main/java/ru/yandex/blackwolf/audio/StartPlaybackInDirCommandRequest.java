package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Asks to play a track and build the playlist of its directory (or of the search results when the
 * playlist has no directory).
 */
public class StartPlaybackInDirCommandRequest extends CommandRequest {
    private final String path;
    private final String name;
    private final String sortOrder;
    private final boolean withoutDirectory;
    private final boolean restart;

    public StartPlaybackInDirCommandRequest(String path, String name, String sortOrder,
                                            boolean withoutDirectory, boolean restart) {
        this.path = path;
        this.name = name;
        this.sortOrder = sortOrder;
        this.withoutDirectory = withoutDirectory;
        this.restart = restart;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isWithoutDirectory() {
        return withoutDirectory;
    }

    public boolean isRestart() {
        return restart;
    }
}
