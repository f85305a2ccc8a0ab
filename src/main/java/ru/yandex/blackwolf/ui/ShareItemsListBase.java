/*
 * Feed share action whose statistics event name depends on whether it was created for the viewer
 * or for the list.
 */
package ru.yandex.blackwolf.ui;

public abstract class ShareItemsListBase extends FeedActionBase {

    private final boolean shareViewer;

    public ShareItemsListBase(MenuOptions.OptionTarget target, boolean shareViewer) {
        super(target);
        this.shareViewer = shareViewer;
    }

    @Override
    protected String getStatsEvent() {
        return shareViewer ? "share_items_viewer" : "share_items";
    }
}
