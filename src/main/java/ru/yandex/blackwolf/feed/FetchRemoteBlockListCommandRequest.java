/*
 * A command request to fetch the block list from the server, with a flag that can force remote
 * loading.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchRemoteBlockListCommandRequest extends CommandRequest {

  private final boolean forceRemote;

  public FetchRemoteBlockListCommandRequest() {
    this(false);
  }

  public FetchRemoteBlockListCommandRequest(boolean forceRemote) {
    this.forceRemote = forceRemote;
  }

  /**
   * Both getters return the same field, so callers may use either one.
   */
  public boolean getForceRemote() {
    return forceRemote;
  }

  public boolean isForceRemote() {
    return forceRemote;
  }
}
