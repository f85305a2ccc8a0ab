/*
 * Menu option tied to the open_action entry that, when exactly one item is counted and the source
 * holds a single item, builds an action that downloads and opens that item.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.DownloadAndOpenFileAction;
import ru.yandex.blackwolf.util.ArrayUtils2;

public class DownloadAndOpenOption extends FeedActionBase {

    private final String[] values;

    public DownloadAndOpenOption() {
        super(new MenuOptions.MenuItemOption(R.id.open_action));
        values  = ArrayUtils2.toStrings(new String[]{});
    }

    @Override
    public BaseAction createAction() {
        // isAllowed limits the selection to one item, and the cast requires that item to be a
        // FileItem.
        FileItem item = (FileItem) getItems().get(0);
        return new DownloadAndOpenFileAction(getFragment(), item);
    }

    @Override
    protected String getStatsEvent() {
        return analytics != null ? values[analytics.getIndex()] : null;
    }

    @Override
    protected boolean isAllowed() {
        return getCount() == 1 && getSource().hasSingleItem();
    }
}
