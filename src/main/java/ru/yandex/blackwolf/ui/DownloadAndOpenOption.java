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
        values  = ArrayUtils2.nullToEmpty(new String[]{});
    }

    @Override
    public BaseAction createAction() {
        FileItem item = (FileItem) getSelectedItems().get(0);
        return new DownloadAndOpenFileAction(getFragment(), item);
    }

    @Override
    protected String getStatsEvent() {
        return statsSource != null ? values[statsSource.getIndex()] : null;
    }

    @Override
    protected boolean isAllowed() {
        return getSelection().getCount() == 1 && !getSelection().isDirectory();
    }
}
