/*
 * Copy menu action bound to R.id.copy_action. It builds a copy operation from the fragment, its
 * directory and the chosen items through an injected factory, and tags it with analytics and the
 * item keys.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.CopyFilesAction;
import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;
import ru.yandex.blackwolf.q.HsRegistry;

public class CopyAction extends FeedActionBase {

    @Inject
    CopyFilesActionFactory copyActionFactory;

    public CopyAction() {
        super(new MenuOptions.MenuItemOption(R.id.copy_action));
    }

    @Override
    public BaseAction createAction() {
        final CopyFilesAction action = copyActionFactory.createForFragment(getFragment(), getDirInfo(), getItems());
        action.setAnalytics(analytics, getItemKeys());
        return action;
    }

    @Override
    protected void onAttached() {
        // This fills copyActionFactory, so createAction works only after attach.
        HsRegistry.instance.getFromOption(this).injectCopyAction(this);
    }
}
