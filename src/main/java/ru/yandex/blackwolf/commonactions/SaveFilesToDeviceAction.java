/*
 * Lives as an event subscriber only between attach and finish. onAttached registers with the event
 * source before sending the prepare request, so the action is already listening when a
 * FilesSelected reply is posted. finishAction unregisters before the base class finishes, and the
 * handler passes the event's directory and items on.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Saves the photos and videos among the items to the device: PrepareToSaveFilesCommand picks them
 * and the target directory, then SaveFilesInternalAction saves them there in place of this action.
 */
public class SaveFilesToDeviceAction extends BaseAction implements Subscriber2 {
    private final List<FileItem> items;
    private final RequestListener commandStarter;
    private final EventRegistrar eventSource;

    public SaveFilesToDeviceAction(List<FileItem> items, RequestListener commandStarter,
            EventRegistrar eventSource, Fragment fragment) {
        super(fragment);
        this.items = items;
        this.commandStarter = commandStarter;
        this.eventSource = eventSource;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        eventSource.register(this);
        commandStarter.onRequest(new PrepareToSaveFilesCommandRequest(items));
    }

    @Override
    public void finishAction(boolean fromUser) {
        // Unregistering first means no further FilesSelected event reaches an action that is
        // already finishing.
        eventSource.unregister(this);
        super.finishAction(fromUser);
    }

    @Subscribe
    public void on(Events.FilesSelected event) {
        // Uses the items carried by the event, which need not be the full list given to the
        // constructor.
        SaveFilesInternalAction.saveFilesInternal(this, event.getFile(), event.getItems());
    }
}
