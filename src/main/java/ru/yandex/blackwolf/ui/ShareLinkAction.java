/*
 * Menu action that shares public links to the selected items through an injected
 * SharePublicLinkActionFactory, passing along the linkOption flag fixed at construction. Its title
 * uses the singular or plural string by item count, and it is allowed and runnable only when the
 * source reports that it cannot mark all items.
 */
package ru.yandex.blackwolf.ui;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.q.HsRegistry;

public class ShareLinkAction extends ShareItemsListBase {

    @Inject
    SharePublicLinkActionFactory linkActionFactory;

    private final boolean linkOption;

    public ShareLinkAction(boolean useLegacy) {
        // linkOption defaults to false; the flag given here goes to the base class.
        this(false, useLegacy);
    }

    public ShareLinkAction(boolean linkOption, boolean useLegacy) {
        super(new MenuOptions.MenuItemOption(R.id.share_action), useLegacy);
        this.linkOption = linkOption;
    }

    @Override
    protected void afterBind() {
        int label;
        if (getCount() == 1) {
            label = R.string.disk_footer_menu_share_link;
        } else {
            label = R.string.disk_footer_menu_share_link_multiple;
        }
        setTitle(label);
    }

    @Override
    public BaseAction createAction() {
        BaseAction action = linkActionFactory.create(getFragment(), getItems(), linkOption);
        action.setAnalyticsType(analytics);
        return action;
    }

    @Override
    public Set<String> getItemKeys() {
        Set<String> keys = super.getItemKeys();
        keys.add("link");
        return keys;
    }

    @Override
    protected boolean canRun() {
        return isAllowed();
    }

    @Override
    protected boolean isAllowed() {
        return !getSource().canMarkAll();
    }

    @Override
    protected void onAttached() {
        // Fills linkActionFactory on attach; createAction needs this to have happened first.
        HsRegistry.instance.getFromOption(this).injectShareLinkAction(this);
    }
}
