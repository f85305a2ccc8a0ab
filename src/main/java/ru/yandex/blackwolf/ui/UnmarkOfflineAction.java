/*
 * Sends one request that takes the selected items off the offline list, optionally with
 * removeFromCache. The request listener is injected in onAttached, so load depends on onAttached
 * having run first; canRun admits the action only when the selection reports marked items.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.offline.MarkOfflineCommandRequest;
import ru.yandex.blackwolf.q.HsRegistry;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Takes the selected files off the offline list; the offline list screen may also have their
 * cached copies removed.
 */
public class UnmarkOfflineAction extends BaseShareAction<MediaItem2> {

    /**
     * Null until onAttached injects it; load uses it.
     */
    @Inject
    RequestListener requestQueue;

    /**
     * False unless setRemoveFromCache is called; its value at the time load runs goes into the
     * request.
     */
    private boolean removeFromCache;

    public UnmarkOfflineAction() {
        this(new MenuOptions.MenuItemOption(R.id.disk_unmark_offline));
    }

    public UnmarkOfflineAction(MenuOptions.OptionTarget target) {
        super(target);
        setSingleEvent("item_unmark_offline");
        setMultiEvent("item_unmark_offline_many_items");
        setSingleSubEvent("folder_unmark_offline");
        setMultiCountEvent("many_folders_unmark_offline");
    }

    public void setRemoveFromCache(boolean removeFromCache) {
        this.removeFromCache = removeFromCache;
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectUnmarkOfflineAction(this);
    }

    @Override
    protected void load() {
        // The selected file names and removeFromCache travel in one request through the injected
        // listener.
        requestQueue.onRequest(new MarkOfflineCommandRequest(false, getFileNames(), false, removeFromCache));
    }

    @Override
    protected boolean canRun() {
        // The source must be a FileSelectionState, or the cast throws ClassCastException; with no
        // marked item the action does not run.
        return ((FileSelectionState) getSource()).hasMarked;
    }
}
