/*
 * Trash action that permanently deletes the selected items: each item's path becomes a delete
 * operation from the shared TrashOperationFactory, and the reported event is trash_item_emptied or
 * trash_items_emptied.
 */
package ru.yandex.blackwolf.trash;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.operation.Operation2;
import ru.yandex.blackwolf.operation.TrashOperationFactory;

public class DeleteFromTrashAction extends BaseTrashAction {
    public DeleteFromTrashAction(TrashOperationFactory operations, FragmentActivity activity, List<TrashItem> items) {
        super(activity, operations, items);
    }

    @Override
    protected Operation2 createOperation(TrashItem item) {
        return this.operations.deleteOperation(item.getPath());
    }

    @Override
    protected void setUp() {
        // Fills this action's @Inject fields, including the inherited stats, from the files
        // component.
        FilesComponentHolder.instance.getFromAction(this).inject(this);
    }

    @Override
    protected String getEventName(boolean isMultiple) {
        return isMultiple ? "trash_items_emptied" : "trash_item_emptied";
    }
}
