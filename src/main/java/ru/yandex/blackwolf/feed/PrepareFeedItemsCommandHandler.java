/*
 * Command that asks ContentBlockGridPresenter to refresh one block, using the block id and refresh
 * flag taken from the request.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;

public class PrepareFeedItemsCommandHandler implements Command<PrepareFeedItemsCommandRequest> {
    private final ContentBlockGridPresenter itemPreparer;

    @Inject
    public PrepareFeedItemsCommandHandler(ContentBlockGridPresenter itemPreparer) {
        this.itemPreparer = itemPreparer;
    }

    @Override
    public void execute(final PrepareFeedItemsCommandRequest request) {
        // Forwards the block id and refresh flag to the presenter.
        itemPreparer.refreshBlock(request.getBlockId(), request.getRefresh());
    }
}
