/*
 * Immutable command request carrying a block identifier as a String, unlike the long id used by
 * PrepareFeedItemsCommandRequest.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public final class ReportPhotoSelectionBlockVisitCommandRequest extends CommandRequest {

    private final String blockId;

    public ReportPhotoSelectionBlockVisitCommandRequest(String blockId) {
        this.blockId = blockId;
    }

    public final String getBlockId() {
        return this.blockId;
    }
}
