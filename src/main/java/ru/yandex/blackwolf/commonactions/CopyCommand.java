/*
 * Copy variant of the shared copy-and-move command. The remote copyFile call supplies the Link,
 * and the remaining hooks of the base class add no work for copying.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.Link;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.util.FilePath;

import rx.Scheduler;

public class CopyCommand extends BaseCopyMoveCommand implements Command<CopyCommandRequest> {
    @Inject
    public CopyCommand(RemoteRepo remote, EventSink eventBus, RequestListener commandDispatcher, Scheduler scheduler) {
        // The base constructor takes the event sink before the remote, unlike this constructor.
        super(eventBus, remote, commandDispatcher, scheduler);
    }

    @Override
    protected Link createLink(FilePath fromPath, FilePath toPath) throws RemoteExecutionException {
        return this.remote.copyFile(fromPath, toPath);
    }

    @Override
    protected void performCopy(FilePath fromPath, FilePath toPath) {
    }

    @Override
    protected void prepareDestination(FilePath toPath) {
    }

    @Override
    protected void processItems(List<? extends FileItem> list) {
    }

    @Override
    public void execute(CopyCommandRequest request) {
        // The cast selects the base class's execute for the general request type instead of
        // recursing into this overload.
        execute((BaseCopyMoveCommandRequest) request);
    }
}
