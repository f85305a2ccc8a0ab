/*
 * Creates the three trash operation kinds, each bound to the single injected TrashRepository.
 * OperationsDatabase uses it to rebuild operations read from storage. Delete and restore take the
 * item path, while clear-all takes none.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.trash.ClearAllTrashOperation;
import ru.yandex.blackwolf.trash.RestoreFromTrashOperation;
import ru.yandex.blackwolf.trash.TrashItemOperation;
import ru.yandex.blackwolf.trash.TrashRepository;

@Singleton
public class TrashOperationFactory
{
    private final TrashRepository storage;

    @Inject
    public TrashOperationFactory(TrashRepository storage)
    {
        this.storage = storage;
    }

    public ClearAllTrashOperation clearOperation()
    {
        return new ClearAllTrashOperation(storage);
    }

    public TrashItemOperation deleteOperation(String path)
    {
        return new TrashItemOperation(storage, path);
    }

    public RestoreFromTrashOperation restoreOperation(String path)
    {
        return new RestoreFromTrashOperation(storage, path);
    }
}
