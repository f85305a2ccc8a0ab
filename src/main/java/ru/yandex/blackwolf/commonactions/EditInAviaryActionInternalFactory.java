/*
 * Creates EditInAviaryActionInternal objects and serves as a FileItemFlagActionFactory, so code
 * that holds only that interface gets this action typed as BaseAction. Each creation reads
 * UserSettings, AnalyticsAgent and Storage from their providers and passes them ahead of the
 * fragment, image and fitToView arguments. createAction routes through
 * newEditInAviaryActionInternal to createEditInAviaryActionInternal.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class EditInAviaryActionInternalFactory implements FileItemFlagActionFactory{

    @NonNull
    private final Provider<UserSettings> settingsProvider;
    @NonNull
    private final Provider<AnalyticsAgent> analyticsProvider;
    @NonNull
    private final Provider<Storage> storageProvider;

    @Inject
    public EditInAviaryActionInternalFactory(
            @NonNull Provider<UserSettings> settingsProvider,
            @NonNull Provider<AnalyticsAgent> analyticsProvider,
            @NonNull Provider<Storage> storageProvider) {
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
    }

    @NonNull
    public EditInAviaryActionInternal createEditInAviaryActionInternal(@NonNull Fragment fragment, @NonNull FileItem image, boolean fitToView) {
        // The providers are read in settings, analytics, storage order on every call, so each
        // action gets the values current at its creation.
        return new EditInAviaryActionInternal(settingsProvider.get(), analyticsProvider.get(), storageProvider.get(), fragment, image, fitToView);
    }

    @NonNull
    public EditInAviaryActionInternal newEditInAviaryActionInternal(Fragment fragment, FileItem image, boolean fitToView) {
        return createEditInAviaryActionInternal(fragment, image, fitToView);
    }

    @Override
    public BaseAction createAction(Fragment fragment, FileItem image, boolean fitToView) {
        return newEditInAviaryActionInternal(fragment, image, fitToView);
    }
}
