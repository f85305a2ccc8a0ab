/*
 * Empties the editor directory and copies one local image into it, keeping the file's name. It
 * then posts a FileFlag event: the copy with true on success, or the source with false on an I/O
 * failure.
 */
package ru.yandex.blackwolf.commonactions;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;

public class PrepareImageForEditCommand implements Command<PrepareImageForEditCommandRequest> {

	private final Storage storage;
	private final EventSink eventBus;

	@Inject
	public PrepareImageForEditCommand(Storage storage, EventSink eventBus) {
		this.storage = storage;
		this.eventBus = eventBus;
	}

	private void deleteFilesIn(File dir) {
		// listFiles returns null when the path is not a readable directory, and then there is
		// nothing to delete.
		File[] files = dir.listFiles();
		if (files == null) return;
		// Removes direct entries only, and ignores each delete's result.
		for (File f : files) {
			//noinspection ResultOfMethodCallIgnored
			f.delete();
		}
	}

	@Override
	public void execute(PrepareImageForEditCommandRequest command) {
		String sourcePath = command.getPath();
		String targetPath = storage.getEditorDir();

		File src = new File(sourcePath);
		
		// Runs before the copy, so the directory is already empty if the copy then fails.
		deleteFilesIn(new File(targetPath));

		File dst = new File(targetPath, src.getName());

		try {
			Files.copy(src, dst);

			eventBus.post(new Events.FileFlag(dst, true));
		} catch (IOException e) {
			AppLog.warning("PrepareImageForEdit", e);

			eventBus.post(new Events.FileFlag(src, false));
		}
	}
}
