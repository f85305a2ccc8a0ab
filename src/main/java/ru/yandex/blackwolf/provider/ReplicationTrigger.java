/*
 * Forwards a changed file's path string to ContentOperations.notifyChange, with null and false as
 * the remaining arguments.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Inject;

import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.util.FilePath;

public class ReplicationTrigger {

    private final ContentOperations replicationService;

    @Inject
    public ReplicationTrigger(ContentOperations replicationService) {
        this.replicationService = replicationService;
    }

    public void replicate(FilePath filePath) {
        replicationService.notifyChange(filePath.getPath(), null, false);
    }
}
