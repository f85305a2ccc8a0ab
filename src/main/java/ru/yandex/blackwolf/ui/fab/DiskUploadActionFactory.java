/*
 * Builds DiskUploadAction objects for an activity and a target DirInfo, from either content URIs
 * or path strings. Each of the five injected providers is resolved on every create call, so each
 * action receives its dependencies when it is built, not when the factory is injected.
 */
package ru.yandex.blackwolf.ui.fab;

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

public final class DiskUploadActionFactory {
    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> providerSource;
    private final Provider<EventSink> filesProvider;
    private final Provider<EventRegistrar> uploadProvider;
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public DiskUploadActionFactory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> providerSource,
                                   Provider<EventSink> filesProvider, Provider<EventRegistrar> uploadProvider, Provider<RequestListener> serviceProvider) {
        this.settingsProvider = settingsProvider;
        this.providerSource = providerSource;
        this.filesProvider = filesProvider;
        this.uploadProvider = uploadProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * The URI list comes before dirInfo here, and that argument order selects the matching
     * DiskUploadAction constructor.
     */
    public DiskUploadAction createWithUris(FragmentActivity activity, List< Uri > uris, DirInfo dirInfo) {
        return new DiskUploadAction(activity, settingsProvider.get(), providerSource.get(), filesProvider.get(),
                uploadProvider.get(), serviceProvider.get(), uris, dirInfo);
    }

    /**
     * Here dirInfo comes before the path list. Both lists erase to List at runtime, so only this
     * reversed order lets the two DiskUploadAction constructors coexist.
     */
    public DiskUploadAction createWithPaths(FragmentActivity activity, DirInfo dirInfo, List< String > paths) {
        return new DiskUploadAction(activity, settingsProvider.get(), providerSource.get(), filesProvider.get(),
                uploadProvider.get(), serviceProvider.get(), dirInfo, paths);
    }
}
