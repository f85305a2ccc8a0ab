/*
 * Requests public links for a list of files and reports the results as events. When offline,
 * execute posts an ItemsLoaded event with no entries and code -1. Otherwise it calls remote share,
 * stores each returned link in DiskDatabase, posts a Confirmed event named after the first file's
 * parent path, and then posts ItemsLoaded with the returned entries and a result code.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.SharedItems;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;

public class GetPublicLinkCommand implements Command<GetPublicLinkRequest> {
	/**
	 * Set by execute and read by the helper methods instead of being passed to them, so the
	 * helpers rely on execute having assigned it first.
	 */
	private List<? extends FileItem> files = Collections.emptyList();
	private final RemoteRepo remoteApi;
	private final EventSink eventBus;
	private final DiskDatabase publicLinkStore;
	private final NetworkState connectivity;

	@Inject
	public GetPublicLinkCommand(DiskDatabase store, RemoteRepo remoteApi, EventSink eventBus,
                                NetworkState connectivity) {
		super();
		this.remoteApi = remoteApi;
		this.eventBus = eventBus;
		publicLinkStore = store;
		this.connectivity = connectivity;
	}

	private void fetchPublicLinks() {
		SharedItems result = remoteApi.share(files);
		applyPublicLinks(result);
		// The Confirmed event is posted before the result code is computed, so it goes out even
		// when the share result reports errors.
		notifyLinkCopied();

		List<SharedItems.RemoteEntry> retrivedFilesList = result.getEntries();
		int error;
		// Codes: -3 for a fatal error, -2 when only some items failed, 0 for success; the offline
		// path in execute uses -1.
		if (result.hasFatalError()) {
			error = -3;
		} else if (result.hasErrors()) {
			error = -2;
		} else {
			error = 0;
		}

		Events.ItemsLoaded link = new Events.ItemsLoaded(retrivedFilesList, error);
		eventBus.post(link);
	}

	private void applyPublicLinks(final SharedItems result) {
		for (FileItem fileItem : files) {
			String publicLink = result.getPublicLink(fileItem.getPath());
			// Files without a returned link are left unchanged in the store.
			if (publicLink != null) {
				publicLinkStore.setPublicUrl(fileItem, publicLink);
			}
		}
	}

	private void notifyLinkCopied() {
		// Uses the first file's parent path, so the request must hold at least one file.
		String firstItemPath = files.get(0).getParentPath();
		eventBus.post(
				new Events.Confirmed().setName(
						firstItemPath
				));
	}

	@Override
	public void execute(GetPublicLinkRequest request) {
		files = request.getFiles();

		if (!connectivity.isConnected()) {
			eventBus.post(new Events.ItemsLoaded(Collections.<SharedItems.RemoteEntry>emptyList(), -1));
			return;
		}

		fetchPublicLinks();
	}
}
