/*
 * Static setters that write dependencies straight into fields of an OpenInExternalViewerAction,
 * one method per field, so those fields must be visible to this package.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class OpenInExternalViewerActionInjector {

	public static void injectStorage(OpenInExternalViewerAction injectedTarget,
			Storage storage) {
		injectedTarget.storage = storage;
	}

	public static void injectServiceManager(
			OpenInExternalViewerAction injectedTarget,
			RequestListener commandBus) {
		// The method names differ from the fields: this one fills requestListener, injectStats
		// fills analytics, and injectDisplayHelper fills fileUriHelper.
		injectedTarget.requestListener = commandBus;
	}

	public static void injectStats(
			OpenInExternalViewerAction injectedTarget,
			AnalyticsAgent stats) {
		injectedTarget.analytics = stats;
	}

	public static void injectDisplayHelper(
			OpenInExternalViewerAction injectedTarget,
			FileUriProvider displayHelper) {
		injectedTarget.fileUriHelper = displayHelper;
	}
}
