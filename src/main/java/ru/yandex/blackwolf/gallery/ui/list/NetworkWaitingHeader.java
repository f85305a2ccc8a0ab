package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

/**
 * Autoupload state waiting for any network.
 */
public final class NetworkWaitingHeader extends AutouploadHeaderState {
    public static final NetworkWaitingHeader INSTANCE = new NetworkWaitingHeader();

    private NetworkWaitingHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(true, GalleryResources.StringIds.autoupload_header_network_waiting, false, 0, GalleryResources.DrawableIds.ic_autoupload_status_header_network, 8, null);
    }
}
