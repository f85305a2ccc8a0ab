/*
 * Creates ImportAction objects by combining per-call arguments with services from injected
 * providers. Each create call fetches a value from all five providers at that moment. It passes
 * them, in the constructor's order, between the activity and the URI list and destination.
 */
package ru.yandex.blackwolf.imports;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ImportActionFactory {
    /**
     * Providers are kept rather than instances, so every created action gets whatever its provider
     * returns at the time the action is created.
     */
    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> cloudProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<EventRegistrar> progressProvider;
    private final Provider<RequestListener> commandBusProvider;

    @Inject
    public ImportActionFactory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> cloudProvider,
                               Provider<EventSink> eventBusProvider, Provider<EventRegistrar> progressProvider,
                               Provider<RequestListener> commandBusProvider)
    {
        this.settingsProvider = settingsProvider;
        this.cloudProvider = cloudProvider;
        this.eventBusProvider = eventBusProvider;
        this.progressProvider = progressProvider;
        this.commandBusProvider = commandBusProvider;
    }

    /**
     * The caller's activity, source URIs and destination directory are passed through exactly as
     * given.
     */
    public ImportAction create(FragmentActivity activity, List<Uri> sourceFileNames, DirInfo destinationDir) {
        return new ImportAction(activity, settingsProvider.get(), cloudProvider.get(),
                eventBusProvider.get(), progressProvider.get(), commandBusProvider.get(),
                sourceFileNames, destinationDir);
    }
}
