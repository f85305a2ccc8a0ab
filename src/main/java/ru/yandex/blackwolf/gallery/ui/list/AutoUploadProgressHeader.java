package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

/**
 * Autoupload header shown while upload is in progress; singleton state.
 */
public final class AutoUploadProgressHeader extends AutouploadHeaderState {
    public static final AutoUploadProgressHeader INSTANCE = new AutoUploadProgressHeader();

    private AutoUploadProgressHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(true, GalleryResources.StringIds.autoupload_header_progress, false, 0, GalleryResources.DrawableIds.ic_autoupload_status_header_process, 8, null);
    }
}
