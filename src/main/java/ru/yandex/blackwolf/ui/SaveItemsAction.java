/*
 * Menu option that saves the selected items through a SaveToAction and reports a save_items
 * tracking event on invoke.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.SaveToAction;
import ru.yandex.blackwolf.util.ArrayUtils2;

public class SaveItemsAction extends FeedActionBase {

    private final String[] labels = ArrayUtils2.toStrings(new String[]{});

    /**
     * Default form binds to the download menu item.
     */
    public SaveItemsAction() {
        this(new MenuOptions.MenuItemOption(R.id.download_action));
    }

    public SaveItemsAction(final MenuOptions.OptionTarget item) {
        super(item);
    }

    @Override
    public void onInvoke() {
        super.onInvoke();
        trackEvent("save_items");
    }

    @Override
    public BaseAction createAction() {
        return new SaveToAction(getFragment(), getItems());
    }

    @Override
    protected String getStatsEvent() {
        // Null when no analytics source is set; otherwise the label at that source's index.
        return analytics != null ?
                labels[analytics.getIndex()] :
                null;
    }
}
