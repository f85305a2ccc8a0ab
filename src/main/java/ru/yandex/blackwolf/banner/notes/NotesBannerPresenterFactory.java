/*
 * Builds a NotesBannerPresenter on each get call. Three dependencies are resolved at that moment,
 * and the BannerPresenter provider is passed on unchanged. The instance path through get and
 * getPresenter and the static create and provideInstance pair end in the same constructor call.
 * Handing over the controller as a provider leaves the timing of that lookup to the presenter.
 */
package ru.yandex.blackwolf.banner.notes;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.settings.Postponer;

public final class NotesBannerPresenterFactory implements Factory<NotesBannerPresenter> {
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<NotesShortcut> notesShortcutProvider;
    /**
     * Despite the field name, this is a plain Postponer provider; only its slot in the constructor
     * ties it to the notes banner.
     */
    private final Provider<Postponer> notesCloseSettingsProvider;
    private final Provider<BannerPresenter> controllerProvider;

    public NotesBannerPresenterFactory(Provider<EventRegistrar> eventRegistrarProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<Postponer> notesCloseSettingsProvider, Provider<BannerPresenter> controllerProvider) {
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.notesShortcutProvider = notesShortcutProvider;
        this.notesCloseSettingsProvider = notesCloseSettingsProvider;
        this.controllerProvider = controllerProvider;
    }

    /**
     * Resolves the event registrar, the notes shortcut and the postponer in this order at call
     * time. Each presenter therefore sees what those providers return at that moment, and none of
     * the three is checked for null.
     */
    public static NotesBannerPresenter provideInstance(Provider<EventRegistrar> eventRegistrarProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<Postponer> notesCloseSettingsProvider, Provider<BannerPresenter> controllerProvider) {
        // The controller is handed over as a provider, not resolved here
        return new NotesBannerPresenter(eventRegistrarProvider.
                get(), notesShortcutProvider.get(), notesCloseSettingsProvider.get(), controllerProvider);
    }

    public static NotesBannerPresenterFactory create(Provider<EventRegistrar> eventRegistrarProvider, Provider<NotesShortcut> notesShortcutProvider, Provider<Postponer> notesCloseSettingsProvider, Provider<BannerPresenter> controllerProvider) {
        return new NotesBannerPresenterFactory(eventRegistrarProvider, notesShortcutProvider, notesCloseSettingsProvider, controllerProvider);
    }

    /**
     * Reuses the providers captured in the constructor. Nothing is kept between calls, so each
     * call builds a distinct presenter.
     */
    public NotesBannerPresenter getPresenter() {
        return provideInstance(this.eventRegistrarProvider, this.notesShortcutProvider, this.notesCloseSettingsProvider, this.controllerProvider);
    }

    /**
     * Dagger's entry point, equivalent to getPresenter.
     */
    @Override
    public NotesBannerPresenter get() {
        return getPresenter();
    }
}
