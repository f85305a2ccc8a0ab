/*
 * Menu action that reports an open event and then opens the first selected file in the Aviary
 * editor through an injected EditInAviaryActionFactory. The created action receives the analytics
 * type and the selection's property names. Its injected fields are filled when it is attached.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.ArmeabiChecker;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.EditInAviaryAction;
import ru.yandex.blackwolf.commonactions.EditInAviaryActionFactory;
import ru.yandex.blackwolf.q.HsRegistry;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.utils.AviaryUtils;

public class EditItemAction extends FeedActionBase {
    @Inject
    AnalyticsAgent stats;
    @Inject
    EditInAviaryActionFactory actionFactory;

    public EditItemAction() {
        super(new MenuOptions.MenuItemOption(R.id.edit_action));
    }

    /**
     * Passed to the factory as its tracking flag; this class returns false and
     * SingleEditItemAction returns true.
     */
    protected boolean trackActionEvent() {
        return false;
    }

    @Override
    public BaseAction createAction() {
        this.stats.reportEvent("open_in_aviary");
        // Reads index 0, so getItems must hold at least one disk item at this point.
        FileItem file = (FileItem) getItems().get(0);
        EditInAviaryAction action = actionFactory.createEditInAviaryAction(getFragment(), file, trackActionEvent());
        action.setAnalytics(analytics, getItemKeys());
        return action;
    }

    @Override
    protected String getStatsEvent() {
        // Only actions started from the feed report a stats event; null means nothing is
        // tracked.
        return analytics == EventTypeForAnalytics.STARTED_FROM_FEED ? "feed_action_edit_item" : null;
    }

    @Override
    protected boolean canRun() {
        return !AviaryUtils.isUnavailable(getActivity()) && ArmeabiChecker.isNotArmeabi();
    }

    @Override
    protected boolean isAllowed() {
        FileSelectionState<DiskFileItem> dk = (FileSelectionState) getSource();
        // Allowed only when the total count is exactly one and the flags match: not editable, no
        // selection support, read-only flag set.
        return !dk.isEditable() && dk.getTotalCount() == 1 && !dk.supportsSelection() && dk.isReadOnlyFlag();
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectEditItemAction(this);
    }
}
