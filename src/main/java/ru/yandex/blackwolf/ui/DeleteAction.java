/*
 * Delete menu action bound to R.id.delete_action. It builds a delete operation for the chosen
 * items through an injected factory and passes on the listener that was given at construction.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.DeleteFilesAction;
import ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory;
import ru.yandex.blackwolf.q.HsRegistry;

public class DeleteAction extends FeedActionBase {

    /**
     * Handed unchanged to each delete operation this action creates.
     */
    private final DeleteFilesAction.PostDeleteListener listener;

    public DeleteAction(DeleteFilesAction.PostDeleteListener listener) {
        super(new MenuOptions.MenuItemOption(R.id.delete_action));
        this.listener = listener;
    }

    @Inject
    DeleteFilesActionFactory deleteActionFactory;

    @Override
    public BaseAction createAction() {
        final DeleteFilesAction action = deleteActionFactory.createDeleteFilesAction(getFragment(), getItems(), listener);
        action.setAnalytics(analytics, getItemKeys());
        return action;
    }

    /**
     * Allowed only when the source reports isEditable as false.
     */
    @Override
    protected boolean isAllowed() {
        return !getSource().isEditable();
    }

    @Override
    protected void onAttached() {
        // This fills deleteActionFactory, which createAction needs.
        HsRegistry.instance.getFromOption(this).injectDeleteAction(this);
    }
}
