package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.Events;

/**
 * Saves the items to the device as SaveFilesToDeviceAction does, with the request listener and
 * event registrar that DownloadFilesAction injects: PrepareToSaveFilesCommand picks the photos and
 * videos and the target directory, then SaveFilesInternalAction saves them there.
 */
public class SaveToAction extends BaseSaveFilesAction {

    public SaveToAction(Fragment fragment, List<? extends FileItem> items) {
        super(fragment.requireActivity(), items);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        requestListener.onRequest(new PrepareToSaveFilesCommandRequest(files));
    }

    @Subscribe
    public void on(Events.FilesSelected event) {
        SaveFilesInternalAction.saveFilesInternal(this, event.getFile(), event.getItems());
    }
}
