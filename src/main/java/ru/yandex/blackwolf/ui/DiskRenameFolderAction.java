/*
 * Menu option that builds a rename action for one selected disk item, shown only when the
 * selection allows it; its factory is injected when the option is attached.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.q.HsRegistry;

public class DiskRenameFolderAction extends FeedActionBase {

    @Inject
    RenameFileActionFactory renameFileActionFactory;

    public DiskRenameFolderAction() {
        super(new MenuOptions.MenuItemOption(R.id.disk_rename_folder));
    }

    @Override
    public BaseAction createAction() {
        // Takes the first item only; isAllowed admits exactly one selected item, so no other item
        // is dropped.
        final DiskFileItem item = (DiskFileItem) getItems().get(0);
        final RenameFileAction action =
                renameFileActionFactory.newRenameAction(getFragment(), getDirInfo(), item);
        action.setAnalytics(analytics, getItemKeys());
        return action;
    }

    @Override
    protected boolean isAllowed() {
      final FileSelectionState selection = (FileSelectionState) getSource();
      boolean isEditable = selection.isEditable();
      boolean canMarkOne = getCount() == 1;
      // True only for a single item in a selection that is neither editable nor marked as cached.
      return canMarkOne && !isEditable && !selection.hasCached;
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectRenameFolderAction(this);
    }
}
