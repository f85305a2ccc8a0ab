/*
 * Delete entry of a menu, bound to the delete_action item id. Its factory field is filled in
 * onAttached through the registry, and createAction then uses it to build a CheckedDeleteAction
 * for the current fragment, directory and items, with analytics attached.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.q.HsRegistry;

public class DeleteMenuAction extends FeedActionBase {
    @Inject
    CheckedDeleteActionFactory actionFactory;

    @Override
    protected void onAttached() {
        // Fills actionFactory; createAction dereferences it, so it must run first.
        HsRegistry.instance.getFromOption(this).injectDeleteMenuAction(this);
    }

    public DeleteMenuAction() {
        super(new MenuOptions.MenuItemOption(R.id.delete_action));
    }

    @Override
    protected boolean isAllowed() {
        // Allowed only when the source is not flagged read-only.
        return !this.getSource().isReadOnlyFlag();
    }

    @Override
    public BaseAction createAction() {
        CheckedDeleteAction action = this.actionFactory.create(getFragment(), this.getDirInfo(), this.getItems());
        // The action receives the analytics object and the keys of the same items it deletes.
        action.setAnalytics(analytics, this.getItemKeys());

        return action;
    }
}
