/*
 * A command request to fetch the meta of all blocks, with an optional force-refresh flag.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchAllBlocksMetaCommandRequest extends CommandRequest {

  private final boolean forceRefresh;

  public FetchAllBlocksMetaCommandRequest() {
    // With no argument, the request does not force a refresh.
    this(false);
  }

  public FetchAllBlocksMetaCommandRequest(boolean forceRefresh) {
    this.forceRefresh = forceRefresh;
  }

  public boolean getForceRefresh() {
    return forceRefresh;
  }
}
