package ru.yandex.blackwolf;

import javax.inject.Inject;

/**
 * The gallery runs on every device: DiskApplication starts it (InitGalleryCommandRequest) unconditionally.
 */
public class GalleryFeature {

    @Inject
    public GalleryFeature() {
    }

    public boolean isSupported() {
        return true;
    }
}
