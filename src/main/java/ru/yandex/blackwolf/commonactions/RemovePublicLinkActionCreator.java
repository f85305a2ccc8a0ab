/*
 * Builds a RemovePublicLinkAction for a fragment and a list of file items. It resolves the event
 * registrar and request listener providers on each call, so every action gets their current
 * values.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class RemovePublicLinkActionCreator {
	private final Provider<EventRegistrar> stateProvider;
	private final Provider<RequestListener> serviceProvider;

	@Inject
	public RemovePublicLinkActionCreator(
			Provider<EventRegistrar> stateProvider,
			Provider<RequestListener> serviceProvider) {
		this.stateProvider = stateProvider;
		this.serviceProvider = serviceProvider;
	}

	public RemovePublicLinkAction create(Fragment fragment, List<? extends FileItem> items) {
		// The fragment and items come before the two dependencies, the reverse of this class's
		// constructor order.
		return new RemovePublicLinkAction(fragment, items, stateProvider.get(),
				serviceProvider.get());
	}
}
