/*
 * A command request that carries the id of the album to create a block for.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public final class CreateBlockAlbumCommandRequest extends CommandRequest {
  private final long albumId;

  public CreateBlockAlbumCommandRequest(long albumId) {
    this.albumId = albumId;
  }

  public final long getAlbumId() {
    return this.albumId;
  }
}
