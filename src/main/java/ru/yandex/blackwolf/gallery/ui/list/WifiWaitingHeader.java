package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

/**
 * Autoupload state waiting for Wi-Fi; the only header here with a secondary text.
 */
public final class WifiWaitingHeader extends AutouploadHeaderState {
    public static final WifiWaitingHeader INSTANCE = new WifiWaitingHeader();

    private WifiWaitingHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(true, GalleryResources.StringIds.autoupload_header_wifi_waiting, true, GalleryResources.StringIds.autoupload_header_wifi_waiting_secondary, GalleryResources.DrawableIds.ic_autoupload_status_header_wifi);
    }
}
