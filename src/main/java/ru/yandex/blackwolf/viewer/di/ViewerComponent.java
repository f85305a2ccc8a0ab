/*
 * Injection entry points for the viewer, one method per target: the share and set-as actions, the
 * options dialog, the video page, the viewer fragment and the activity, each taking the object
 * whose dependencies are filled.
 */
package ru.yandex.blackwolf.viewer.di;

import ru.yandex.blackwolf.viewer.external.SetAsAction;
import ru.yandex.blackwolf.viewer.external.ShareAction;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.viewer.ui.ViewerFragment;
import ru.yandex.blackwolf.viewer.ui.dialog.ViewerOptionsDialogFragment;
import ru.yandex.blackwolf.viewer.ui.page.VideoViewerFragment;

public interface ViewerComponent {
    void injectDependencies(ShareAction action);
    void injectOptionsDialog(ViewerOptionsDialogFragment dialogFragment);
    void injectVideoFragment(VideoViewerFragment fragment);
    void injectExternalViewer(SetAsAction action);
    void injectFragment(ViewerFragment fragment);
    void injectActivity(ViewerActivity activity);
}
