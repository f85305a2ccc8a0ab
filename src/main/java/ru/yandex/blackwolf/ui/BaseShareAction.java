/*
 * Base for share menu actions on a file selection. Invoking it reports analytics events chosen
 * from the shape of the selection, then lets the subclass do the sharing through load(), then
 * closes the action mode page if there is one. Subclasses choose the event names through the
 * setters before the action is invoked; any name left unset stays null, and the extra, screen and
 * section events are then skipped. getFileNames gives subclasses the paths of the selected file
 * items.
 */
package ru.yandex.blackwolf.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.viewer.actions.ViewerScope;

public abstract class BaseShareAction<T extends MediaItem2>
        extends OptionsMenuController.PageAction<T, FileSelectionState<T>>
        implements ViewerScope {

    /**
     * Event names sent by logStats; each stays null until its setter is called.
     */
    private String singleEvent;
    private String multiEvent;
    private String singleSubEvent;
    private String multiCountEvent;
    private String multiSubEvent;
    private String singleExtraEvent;
    private String extraEvent;
    private String statsScreen;
    private String statsSection;

    public BaseShareAction(MenuOptions.OptionTarget optionTarget) {
        super(optionTarget);
    }

    @Override
    public void onInvoke() {
        // Stats are read from the selection before load() runs and before the action mode is
        // finished.
        logStats(getSource());
        load();

        ActionModeHelper modeHelper = getPage();
        // getPage() may return null; only a page that is present is finished.
        if (modeHelper != null) {
            modeHelper.finish();
        }
    }

    protected abstract void load();

    /**
     * The checks are independent, so one selection can send several events: a selection with more
     * than one item and more than one group sends both multiEvent and multiCountEvent.
     * singleEvent, singleSubEvent, multiEvent and multiCountEvent are passed without a null check,
     * while the extra, screen and section events are sent only when set.
     */
    protected void logStats(FileSelectionState selectionState) {
        final AnalyticsAgent agent = AnalyticsAgent.getInstance(getContext());
        if (selectionState.hasSingleItem()) {
            agent.reportEvent(singleEvent);
        }
        if (selectionState.hasSingleSubItem()) {
            agent.reportEvent(singleSubEvent);
            if (singleExtraEvent != null && selectionState.hasExtra()) {
                agent.reportEvent(singleExtraEvent);
            }
        }
        if (selectionState.getItemCount() > 1) {
            agent.reportEvent(multiEvent);
            if (multiSubEvent != null && selectionState.hasMultiExtra()) {
                agent.reportEvent(multiSubEvent);
            }
        }
        if (selectionState.getGroupCount() > 1) {
            agent.reportEvent(multiCountEvent);
        }
        if (extraEvent != null) {
            agent.reportEvent(extraEvent);
        }
        if (statsScreen != null) {
            agent.reportEvent(statsScreen);
        }
        if (statsSection != null) {
            final Set<String> features =
                    PropertySetProvider.Companion.namesOf(getSource());
            // An empty feature set is sent as null rather than as an empty set.
            agent.sendEventWithFlags(statsSection, features.isEmpty() ? null : features);
        }
    }

    public void setExtraEvent(String extraEvent) {
        this.extraEvent = extraEvent;
    }

    protected void setStatsScreen(String statsScreen) {
        this.statsScreen = statsScreen;
    }

    protected void setStatsSection(String statsSection) {
        this.statsSection = statsSection;
    }

    protected void setSingleEvent(String singleEvent) {
        this.singleEvent = singleEvent;
    }

    protected void setMultiEvent(String multiEvent) {
        this.multiEvent = multiEvent;
    }

    protected void setSingleSubEvent(String singleSubEvent) {
        this.singleSubEvent = singleSubEvent;
    }

    protected void setMultiCountEvent(String multiCountEvent) {
        this.multiCountEvent = multiCountEvent;
    }

    public void setSingleExtraEvent(String singleExtraEvent) {
        this.singleExtraEvent = singleExtraEvent;
    }

    /**
     * Collects getPath() of each file item in selection order; the raw list is cast to
     * List<FileItem>, so every element must be a FileItem.
     */
    protected ArrayList<String> getFileNames() {
        List selection = getSource().getFileItems();
        ArrayList<String> result = new ArrayList<String>(selection.size());
        for (FileItem item : (List<FileItem>) selection) {
            result.add(item.getPath());
        }
        return result;
    }

    public void setMultiSubEvent(String multiSubEvent) {
        this.multiSubEvent = multiSubEvent;
    }
}
