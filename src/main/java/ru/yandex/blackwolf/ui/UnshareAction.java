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
    public void execute() {
        super.execute();
        trackEvent("unshare_items");
    }

    @Override
    public BaseAction buildAction() {
        return actionFactory.create(getFragment(), getSelectedItems());
    }

    @Override
    protected String getStatsEvent() {
        if (eventType == EventTypeForAnalytics.STARTED_FROM_FEED) {
            return "feed_action_unshare_items";
        }
        return null;
    }

    @Override
    protected boolean isVisible() {
        return isEnabled();
    }

    @Override
    protected boolean isEnabled() {
        final FileSelectionState<DiskFileItem> selection = (FileSelectionState) getSelectionState();
        return selection.canMarkAll() && !selection.isEditable();
    }

    @Override
    protected void inject() {
        HsRegistry.instance.getComponent(this).inject(this);
    }
}
