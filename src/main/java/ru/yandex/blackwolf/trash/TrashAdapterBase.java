/*
 * Base for options-menu page actions over trash items. It passes the option target to the
 * controller's page action and keeps the trash operation factory for subclasses to use.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.ui.BaseItemList;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuController;

public abstract class TrashAdapterBase extends OptionsMenuController.PageAction<TrashItem, BaseItemList<TrashItem>> {
    protected final TrashOperationFactory operations;

    public TrashAdapterBase(TrashOperationFactory trashOperationFactory, MenuOptions.OptionTarget optionTarget) {
        super(optionTarget);
        this.operations = trashOperationFactory;
    }
}
