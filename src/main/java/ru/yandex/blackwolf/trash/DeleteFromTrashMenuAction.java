/*
 * Menu option bound to R.id.delete_from_trash_action. createAction builds a DeleteFromTrashAction
 * over the activity and the items held by the TrashAdapterBase parent.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption;

public class DeleteFromTrashMenuAction extends TrashAdapterBase {

  public DeleteFromTrashMenuAction(TrashOperationFactory operations) {
    super(operations, new MenuItemOption(R.id.delete_from_trash_action));
  }

  @Override
  public BaseAction createAction() {
    return new DeleteFromTrashAction(operations, getActivity(), getItems());
  }
}
