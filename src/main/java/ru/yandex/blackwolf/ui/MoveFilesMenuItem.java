/*
 * Menu item for moving the selected items. After attachment it injects its creator through
 * HsRegistry. createAction builds a MoveFilesAction for the current fragment, directory and items,
 * tagged with the analytics value and the item keys.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.MoveFilesAction;
import ru.yandex.blackwolf.commonactions.MoveFilesActionCreator;
import ru.yandex.blackwolf.q.HsRegistry;

public class MoveFilesMenuItem extends FeedActionBase {
    @Inject
    MoveFilesActionCreator actionCreator;

    public MoveFilesMenuItem() {
        super(new MenuOptions.MenuItemOption(R.id.move_action));
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectMoveFilesMenuItem(this);
    }

    @Override
    public BaseAction createAction() {
        MoveFilesAction result = actionCreator.createForFragment(getFragment(), getDirInfo(), getItems());
        result.setAnalytics(analytics, getItemKeys());
        return result;
    }

    @Override
    protected boolean isAllowed() {
        FileSelectionState filesState = (FileSelectionState) getSource();
        // The item is hidden when the selection is editable or contains cached items.
        return !filesState.isEditable() && !filesState.hasCached;
    }
}
