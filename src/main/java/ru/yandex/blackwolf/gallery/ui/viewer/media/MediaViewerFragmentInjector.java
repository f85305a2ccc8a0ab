/*
 * Sets the file-delete delegate on a media viewer fragment of any presenter type by writing its
 * field directly, with no null check.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.media;

import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;

public final class MediaViewerFragmentInjector<P extends MediaViewerPresenter> {
    public static <P extends MediaViewerPresenter> void injectFileDeleteDelegate(MediaViewerFragment<P> mediaViewerFragment, FileDeleteProcessorDelegate fileDeleteProcessorDelegate) {
        mediaViewerFragment.fileDeleteProcessorDelegate = fileDeleteProcessorDelegate;
    }
}
