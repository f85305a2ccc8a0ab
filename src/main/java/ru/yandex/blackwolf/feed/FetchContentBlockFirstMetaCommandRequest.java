/*
 * Fetches the first meta of one content block, inheriting the force-refresh flag from its parent
 * request.
 */
package ru.yandex.blackwolf.feed;

public class FetchContentBlockFirstMetaCommandRequest extends FetchAllBlocksMetaCommandRequest {
  private final long blockId;

  public FetchContentBlockFirstMetaCommandRequest(long blockId) {
    // The implicit parent constructor leaves forceRefresh false.
    this.blockId = blockId;
  }

  public long getBlockId() {
    return blockId;
  }
}
