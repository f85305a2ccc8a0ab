package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileListLoader;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;

/**
 * Delete menu entry, disabled when the check state is read-only.
 */
public class DeleteMenuAction extends FeedActionBase {
    @Inject
    CheckedDeleteActionFactory actionFactory;

    @Override
    protected void injectDependencies() {
        // The factory field is filled here, so createAction depends on this having run first.
        FileListLoader.HsRegistry.instance.getComponent(this).inject(this);
    }

    public DeleteMenuAction() {
        super(new MenuOptions.MenuItemOption(R.id.delete_action));
    }

    @Override
    protected boolean isActionEnabled() {
        return !this.getCheckState().isReadOnly();
    }

    @Override
    public BaseAction createAction() {
        CheckedDeleteAction action = this.actionFactory.create(getFragment(), this.getDirInfo(), this.getCheckedItems());
        // Analytics are attached after creation, with the keys of the checked items.
        action.setAnalytics(analyticsSource, this.getItemKeys());

        return action;
    }
}
