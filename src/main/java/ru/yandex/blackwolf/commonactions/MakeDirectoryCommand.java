/*
 * Creates one remote folder from a parent path and a name, then reports the outcome as events on
 * the sink.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.util.FilePath;

public class MakeDirectoryCommand implements Command<MakeDirectoryRequest> {
	private final RemoteRepo remoteApi;
	private final EventSink eventBus;

	@Inject
	public MakeDirectoryCommand(RemoteRepo api, EventSink eventBus) {
		remoteApi = api;
		this.eventBus = eventBus;
	}

	@Override
	public void execute(MakeDirectoryRequest command) {
		String dirPath = command.getDirPath();
		String name = command.getName();

		try {
			if (DebugFlags.DEBUG) {
				AppLog.verbose("MakeDirectoryCommand", "making folder: " + name);
			}
			FilePath newDir = new FilePath(dirPath, name);
			remoteApi.createFolder(newDir);
			// Posts only after createFolder returns: the new folder's change goes out first, then
			// the parent path's change.
			eventBus.post(new Events.ValueChanged(newDir));
			eventBus.post(new Events.DirPathChanged().setDirPath(dirPath));
		} catch (RemoteExecutionException e) {
			// Only RemoteExecutionException lands here. Other exceptions from createFolder leave
			// execute with no event posted.
			eventBus.post(new Events.MessageFailed(name, e));
		}
	}
}
