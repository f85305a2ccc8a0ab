package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption;

public class RestoreFromTrashMenuAction extends TrashAdapterBase {

  public RestoreFromTrashMenuAction(TrashOperationFactory operations) {
    super(operations, new MenuItemOption(R.id.restore_action));
  }

  @Override
  public BaseAction createAction() {
    return new RestoreAction(getActivity(), operations, getItems());
  }
}
