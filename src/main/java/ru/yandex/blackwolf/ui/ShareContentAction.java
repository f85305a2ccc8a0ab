/*
 * Menu action that shares the selected items' content through an injected
 * ShareFileContentActionFactory, building a BaseAction for the page's fragment and items and
 * tagging it with the analytics type. Its title switches between singular and plural strings by
 * item count, and canRun uses the same test as isAllowed.
 */
package ru.yandex.blackwolf.ui;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactory;
import ru.yandex.blackwolf.q.HsRegistry;

/**
 * Menu action that shares file content and is hidden when directories are selected.
 */
public class ShareContentAction extends ShareItemsListBase {

    @Inject
    ShareFileContentActionFactory actionFactory;

    public ShareContentAction(boolean isEnabled) {
        super(new MenuOptions.MenuItemOption(R.id.share_content_action), isEnabled);
    }

    @Override
    protected void afterBind() {
        int label;
        // A count of exactly 1 picks the singular label; any other count picks the plural one.
        if (getCount() == 1) {
            label = R.string.disk_footer_menu_share_content;
        } else {
            label = R.string.disk_footer_menu_share_content_multiple;
        }
        setTitle(label);
    }

    @Override
    public BaseAction createAction() {
        BaseAction action = this.actionFactory.createFragmentAction(getFragment(), getItems(), null);
        action.setAnalyticsType(this.analytics);
        return action;
    }

    @Override
    public Set<String> getItemKeys() {
        Set<String> keys = super.getItemKeys();
        // Adds this action's own key to the set returned by the base class.
        keys.add("original");
        return keys;
    }

    @Override
    protected boolean canRun() {
        return isAllowed();
    }

    @Override
    protected boolean isAllowed() {
        // Only files can be sent as content, so a selection with directories hides it.
        return getSource().getGroupCount() == 0;
    }

    @Override
    protected void onAttached() {
        // The factory is injected here on attach, so actionFactory stays null before that and
        // createAction must not run earlier.
        HsRegistry.instance.getFromOption(this).injectShareContentAction(this);
    }
}
