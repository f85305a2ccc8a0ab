/*
 * Injection component for the viewer: it fills a LegacyViewerActivity's fields and hands out the
 * viewer page components and the video action factory.
 */
package ru.yandex.blackwolf.ui.viewer;

import ru.yandex.blackwolf.viewer.LegacyViewerActivity;
import ru.yandex.blackwolf.viewer.VideoViewerPage;
import ru.yandex.blackwolf.viewer.ViewerPage;

public interface ViewerComponent {
    void inject(LegacyViewerActivity activity);

    ViewerPage.ViewerComponents getViewerComponents();

    VideoViewerPage.VideoActionFactory getVideoActionFactory();
}
