/*
 * A command request that carries the id of the feed whose top blocks' meta should be fetched.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchTopFeedBlocksMetaCommandRequest extends CommandRequest {

  private final long feedId;

  public FetchTopFeedBlocksMetaCommandRequest(long feedId) {
    this.feedId = feedId;
  }

  public long getFeedId() {
    return feedId;
  }
}
