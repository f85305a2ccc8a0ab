package ru.yandex.blackwolf;

import ru.yandex.blackwolf.cleanup.CleanupAction;
import ru.yandex.blackwolf.commonactions.ChangeAccountAction;
import ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction;
import ru.yandex.blackwolf.commonactions.ExportCachedFilesAction;
import ru.yandex.blackwolf.commonactions.OpenInExternalViewerAction;
import ru.yandex.blackwolf.gallery.badge.di.EnableOverlayActionInjector;

/**
 * Receives five kinds of UI action objects, one method per action type (cleanup, account change,
 * cache partition change, cached-file export, external viewer), and also inherits
 * EnableOverlayActionInjector's members. Implementers decide what each action triggers.
 */
public interface CleanupActionHandler extends EnableOverlayActionInjector {
    
    void handleCleanup(CleanupAction action);
    
    void handleChangeAccount(ChangeAccountAction action);

    void handleChangeCachePartition(ChangeCachePartitionAction action);

    void handleExportCachedFiles(ExportCachedFilesAction action);

    void handleOpenInExternalViewer(OpenInExternalViewerAction action);
}
