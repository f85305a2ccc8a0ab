/*
 * Downloads a single file and then opens it in an external viewer. When the download is ready, the
 * work waits until the action is resumed. It then captures the activity, finishes this action and
 * starts an OpenInExternalViewerAction with the first item and the downloaded path.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;
import ru.yandex.blackwolf.util.Preconditions2;

@AutoFactory(implementing = {FileItemActionFactory.class, ActionFactory.class})
public class DownloadAndOpenFileAction extends DownloadSingleFileAction {
    public DownloadAndOpenFileAction(Fragment fragment, FileItem fileItem) {
        super(fragment, fileItem);
    }

    public DownloadAndOpenFileAction(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onSingleFileReady() {
        // Deferred until resumed, so the viewer is launched from an active activity.
        runWhenResumed(() -> {
            getActionModeManager();
        });
    }

    private void getActionModeManager() {
        // The activity is captured before finishAction, and the new action is built from it.
        FragmentActivity activity = Preconditions2.checkNotNull(getActivity());
        finishAction(true);
        new OpenInExternalViewerAction(
                activity,
                getFirstItem(),
                getPath()
        ).start();
    }
}
