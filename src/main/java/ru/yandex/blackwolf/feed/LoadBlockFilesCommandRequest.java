package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Its only state is blockId, read through getBlockId.
 */
public final class LoadBlockFilesCommandRequest extends CommandRequest {
  private long blockId;

  public final long getBlockId() {
    return this.blockId;
  }
}
