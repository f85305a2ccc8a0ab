/*
 * Base for page actions that report analytics, working over a FileSelectionState of disk items. On
 * attach it fetches the AnalyticsAgent for the fragment's activity. Each invoke then reports an
 * optional many-photos event and the subclass's stats event, the latter flagged with the names
 * namesOf returns for the source. It also narrows the selection's file items to disk items and
 * exposes the source's DirInfo.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.actions.ViewerScope;

public abstract class FeedActionBase extends OptionsMenuController.PageAction<DiskFileItem, FileSelectionState<DiskFileItem>> implements ViewerScope {
    protected AnalyticsAgent statsTracker;

    public FeedActionBase(MenuOptions.OptionTarget optionTarget) {
        super(optionTarget);
    }

    @Override
    protected void attachFragment(Fragment f) {
        super.attachFragment(f);
        // trackEvent dereferences statsTracker, which is assigned only here.
        this.statsTracker = AnalyticsAgent.getInstance(f.getActivity());
    }

    private void trackManyPhotosEvent() {
        String event = getManyPhotosEvent();
        if (event != null) {
            trackEvent(event);
        }
    }

    @Override
    public void onInvoke() {
        super.onInvoke();
        trackManyPhotosEvent();
        trackEvent(getStatsEvent(), getItemKeys());
    }

    protected void trackEvent(String event) {
        trackEvent(event, null);
    }

    protected void trackEvent(String event, Set<String> keys) {
        // A null event is skipped, so returning null means nothing is reported; with keys the
        // event is sent with flags, otherwise as a plain event.
        if (event != null) {
            if (keys != null) {
                this.statsTracker.sendEventWithFlags(event, keys);
            } else {
                this.statsTracker.reportEvent(event);
            }
        }
    }

    protected String getStatsEvent() {
        return null;
    }

    public DirInfo getDirInfo() {
        return getSource().getDirInfo();
    }

    public Set<String> getItemKeys() {
        return Sets.newHashSet(PropertySetProvider.Companion.namesOf(getSource()));
    }

    @Override
    public List<DiskFileItem> getItems() {
        // Items that are not DiskFileItem are dropped, so the result can be shorter than the
        // selection.
        List<FileItem> items = ((FileSelectionState) getSource()).getFileItems();
        List<DiskFileItem> diskItems = new ArrayList<>(items.size());
        for (FileItem item : items) {
            if (item instanceof DiskFileItem) {
                diskItems.add((DiskFileItem) item);
            }
        }
        return diskItems;
    }

    protected String getManyPhotosEvent() {
        FileSelectionState<DiskFileItem> fs = (FileSelectionState) getSource();
        // Needs more than one item and the directory mark; for example two marked items yield the
        // event, while one item yields null.
        return fs.getItemCount() > 1 && fs.isDirectoryMarked() ? "ACTION_WITH_MANY_PHOTOS" : null;
    }
}
