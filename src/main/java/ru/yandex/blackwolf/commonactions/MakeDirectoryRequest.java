/*
 * Immutable request: the parent path and the new folder name are set once in the constructor and
 * can only be read back through getters.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Asks MakeDirectoryCommand to create the folder name inside dirPath.
 */
public class MakeDirectoryRequest extends CommandRequest {
    private final String dirPath;
    private final String name;

    public MakeDirectoryRequest(String dirPath, String name) {
        this.dirPath = dirPath;
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getName() {
        return name;
    }
}
