/*
 * Menu option that removes public links from the selected items using an injected creator, allowed
 * when the whole selection can be marked and is not editable.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.RemovePublicLinkActionCreator;
import ru.yandex.blackwolf.q.HsRegistry;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;

public class UnshareAction extends FeedActionBase {

    @Inject
    RemovePublicLinkActionCreator actionFactory;

    public UnshareAction() {
        super(new MenuOptions.MenuItemOption(R.id.unshare_action));
    }

    @Override
    public void onInvoke() {
        // The base handling runs before the unshare_items event is tracked.
        super.onInvoke();
        trackEvent("unshare_items");
    }

    @Override
    public BaseAction createAction() {
        return actionFactory.create(getFragment(), getItems());
    }

    @Override
    protected String getStatsEvent() {
        // Only feed launches get a stats event name; any other source returns null.
        if (analytics == EventTypeForAnalytics.STARTED_FROM_FEED) {
            return "feed_action_unshare_items";
        }
        return null;
    }

    @Override
    protected boolean canRun() {
        // Runs under the same rule that decides whether the option is allowed.
        return isAllowed();
    }

    @Override
    protected boolean isAllowed() {
        final FileSelectionState<DiskFileItem> selection = (FileSelectionState) getSource();
        return selection.canMarkAll() && !selection.isEditable();
    }

    @Override
    protected void onAttached() {
        // Fills actionFactory; createAction depends on it.
        HsRegistry.instance.getFromOption(this).injectUnshareAction(this);
    }
}
