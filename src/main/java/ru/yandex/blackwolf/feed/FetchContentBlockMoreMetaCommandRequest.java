/*
 * An immutable command request that carries a block id, an offset and limit window, and a flag
 * that shouldFetchAspectRatio reports. The constructor sets all four values once, and afterwards
 * they are only read.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchContentBlockMoreMetaCommandRequest extends CommandRequest {
  private final long blockId;
  private final int offset;
  private final int limit;
  private final boolean fetchAspectRatio;

  public FetchContentBlockMoreMetaCommandRequest(long blockId, int offset, int limit, boolean fetchAspectRatio) {
    this.blockId = blockId;
    this.offset = offset;
    this.limit = limit;
    this.fetchAspectRatio = fetchAspectRatio;
  }

  public long getBlockId() {
    return blockId;
  }

  public int getOffset() {
    return offset;
  }

  public int getLimit() {
    return limit;
  }

  public boolean shouldFetchAspectRatio() {
    return fetchAspectRatio;
  }
}
