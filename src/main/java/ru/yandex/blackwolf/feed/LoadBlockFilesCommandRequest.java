/*
 * A command request that carries the id of the block whose files should be loaded.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public final class LoadBlockFilesCommandRequest extends CommandRequest {
  private final long blockId;

  public LoadBlockFilesCommandRequest(long blockId) {
    this.blockId = blockId;
  }

  public final long getBlockId() {
    return this.blockId;
  }
}
