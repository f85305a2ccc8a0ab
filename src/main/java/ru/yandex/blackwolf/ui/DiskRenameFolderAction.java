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
    public BaseAction buildAction() {
        final DiskFileItem item = (DiskFileItem) getSelectedItems().get(0);
        final RenameFileAction action =
                renameFileActionFactory.newRenameAction(getFragment(), getDirInfo(), item);
        action.setAnalyticsContext(eventType, getItemKeys());
        return action;
    }

    @Override
    protected boolean isEnabled() {
      final FileSelectionState selection = (FileSelectionState) getSelectionState();
      boolean isEditable = selection.isEditable();
      boolean canMarkOne = getSelectedCount() == 1;
      return canMarkOne && !isEditable && !selection.hasCached;
    }

    @Override
    protected void inject() {
        HsRegistry.instance.getComponent(getHostActivity()).inject(this);
    }
}
