/*
 * Turns the requested remote files into ExportedFileInfo records that point into the local cache,
 * looking up each file's offline mark in the database. It then posts all the records in one
 * FilesExported event, or an ErrorOccurred event if building any record fails.
 */
package ru.yandex.blackwolf.commonactions;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

public class PrepareToDownloadCommand
		implements Command<PrepareToDownloadCommandRequest> {

	private final Storage storage;
	private final EventSink eventBus;
	private final DiskDatabase contentProvider;

	@Inject
	public PrepareToDownloadCommand(Storage storage, EventSink eventBus,
			DiskDatabase contentProvider) {
		this.storage = storage;
		this.eventBus = eventBus;
		this.contentProvider = contentProvider;
	}

	/**
	 * Only swaps the argument order for buildExportedFile.
	 */
	private ExportedFileInfo exportFileFor(String targetPath, FileItem f) {
		return buildExportedFile(f, targetPath);
	}

	private ExportedFileInfo buildExportedFile(FileItem src, String targetPath) {
		DiskFileItem file = contentProvider
				.findItem(new FilePath(src.getPath()));
		// The target is the file's place in the cache, where the download queue puts it: the cache
		// path and the remote path. Example: "/cache" + "/disk/a.jpg". The offline flag is
		// false when the file is not in the database.
		ExportedFileInfo info = new ExportedFileInfo(src,
				new File(targetPath + src.getPath()), src.getSize(), true,
				file == null ? false : file.getOfflineMark() != FileItem.OfflineMark.NOT_MARKED);
		return info;
	}

	private void onError(Throwable error) {
		Throwables.rethrowIfFatal(error);
		eventBus.post(new Events.ErrorOccurred(error));
	}

	private void onExported(List<ExportedFileInfo> files) {
		eventBus.post(new Events.FilesExported(files));
	}

	@Override
	public void execute(PrepareToDownloadCommandRequest command) {
		String targetPath = storage.getCachePath();

		// With no scheduler set, RxJava runs this chain on the calling thread, so the event is
		// posted before execute returns.
		rx.Observable.from(command.getFiles())
		.map(file -> {
					return exportFileFor(targetPath, file);
		}).toList().subscribe(exported -> {
					onExported(exported);
		}, error -> {
					// An exception from any file ends the chain, so no FilesExported is posted and
					// the records built so far are dropped.
					onError(error);
		});
	}
}
