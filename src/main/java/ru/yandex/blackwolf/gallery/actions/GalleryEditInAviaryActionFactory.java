/*
 * Builds GalleryEditInAviaryAction objects for an activity, either bare or bound to one MediaItem
 * and a boolean flag. It serves two interfaces. ActionFactory.createAction goes through
 * createDefault to createForActivity, and MediaItemActionFactory.create goes through
 * createEditAction to createWithItem. Both end paths call get on the four injected providers each
 * time they run, so dependencies are resolved when an action is made, not when the factory is
 * built.
 */
package ru.yandex.blackwolf.gallery.actions;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.ActionFactory;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class GalleryEditInAviaryActionFactory implements ActionFactory, MediaItemActionFactory {
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<Storage> storageProvider;

    /**
     * The action is returned typed as BaseAction, so callers of this interface see only that type;
     * the boolean is forwarded unchanged to createWithItem.
     */
    @Override // ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory
    public BaseAction create(androidx.fragment.app.FragmentActivity activity, MediaItem mediaItem, boolean z) {
        return createEditAction(activity, mediaItem, z);
    }

    /**
     * The provider order (RequestListener, EventRegistrar, Storage, AnalyticsAgent) matches the
     * argument order that both action constructors below receive.
     */
    @Inject
    public GalleryEditInAviaryActionFactory(Provider<RequestListener> provider, Provider<EventRegistrar> provider2, Provider<Storage> provider3, Provider<AnalyticsAgent> provider4) {
        this.requestListenerProvider = provider;
        this.eventRegistrarProvider = provider2;
        this.storageProvider = provider3;
        this.analyticsAgentProvider = provider4;
    }

    public GalleryEditInAviaryAction createForActivity(androidx.fragment.app.FragmentActivity activity) {
        return new GalleryEditInAviaryAction(this.requestListenerProvider.get(), this.eventRegistrarProvider.get(), this.storageProvider.get(), this.analyticsAgentProvider.get(), activity);
    }

    public GalleryEditInAviaryAction createDefault(androidx.fragment.app.FragmentActivity activity) {
        return createForActivity(activity);
    }

    public GalleryEditInAviaryAction createWithItem(androidx.fragment.app.FragmentActivity activity, MediaItem mediaItem, boolean z) {
        // Passes the dependencies in the same order as createForActivity, with the media item and
        // flag appended at the end.
        return new GalleryEditInAviaryAction(this.requestListenerProvider.get(), this.eventRegistrarProvider.get(), this.storageProvider.get(), this.analyticsAgentProvider.get(), activity, mediaItem, z);
    }

    @Override // ru.yandex.blackwolf.commonactions.ActionFactory
    public Completable createAction(androidx.fragment.app.FragmentActivity activity) {
        return createDefault(activity);
    }

    public GalleryEditInAviaryAction createEditAction(androidx.fragment.app.FragmentActivity activity, MediaItem mediaItem, boolean z) {
        return createWithItem(activity, mediaItem, z);
    }
}
