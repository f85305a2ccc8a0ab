/*
 * Builds SubmitTemporaryUpdatedAlbumAction objects for a fragment and an edit result, taking an
 * EventRegistrar and a RequestListener from providers at build time.
 */
package ru.yandex.blackwolf.photoslice;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class BlockItemCursor {
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<RequestListener> requestListenerProvider;

    @Inject
    public BlockItemCursor(Provider<EventRegistrar> eventRegistrarProvider, Provider<RequestListener> requestListenerProvider) {
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.requestListenerProvider = requestListenerProvider;
    }

    /**
     * Both providers are resolved on every call, so each action gets whatever instances the
     * providers return at that moment. The fragment, the result and the callback are passed
     * through unchecked.
     */
    public SubmitTemporaryUpdatedAlbumAction createAction(final Fragment targetFragment, final AlbumEditResult albumEditResult, final SubmitTemporaryUpdatedAlbumAction.SuccessCallback callback) {
        return new SubmitTemporaryUpdatedAlbumAction(targetFragment, albumEditResult, callback, eventRegistrarProvider.get(), requestListenerProvider.get());
    }
}
