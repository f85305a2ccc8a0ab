/*
 * Menu option for create_album_for_two_items that is allowed only when more than one item is
 * selected. It builds its action through the injected factory. The factory field is filled in
 * onAttached, so createAction depends on the option having been attached first.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.q.HsRegistry;
import ru.yandex.blackwolf.ui.FeedActionBase;
import ru.yandex.blackwolf.ui.MenuOptions;

public class ShareItemsAlbumAction extends FeedActionBase {
    @Inject CreateFilesAlbumActionFactory actions;
    private final boolean shareMode;

    public ShareItemsAlbumAction(boolean shareMode) {
        super(new MenuOptions.MenuItemOption(R.id.create_album_for_two_items));
        this.shareMode = shareMode;
    }

    @Override
    protected boolean isAllowed() {
        return getCount() > 1;
    }

    @Override
    public BaseAction createAction() {
        return actions.createFilesAlbum(getFragment(), getItems());
    }

    @Override
    protected String getStatsEvent() {
        // Outside share mode a fixed event name is reported. In share mode the base class decides
        // the name.
        if (!shareMode) {
            return "share_items_album";
        } else {
            return super.getStatsEvent();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Injection runs after the base attach, and the registry lookup is keyed on this option.
        HsRegistry.instance.getFromOption(this).injectPhotoslice(this);
    }
}
