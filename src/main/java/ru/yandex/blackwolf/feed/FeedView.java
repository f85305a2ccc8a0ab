/*
 * Makes each reloadItems call also refresh the tracker afterwards.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.ui.FeedItemFlagTracker;

class FeedView extends FeedItemFlagTracker {

    @Override
    public void reloadItems() {
        super.reloadItems();
        super.refresh();
    }
}
