/*
 * A command request to read the locally stored block list from a given offset.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchLocalBlockListCommandRequest extends CommandRequest {
  private final long offset;

  public FetchLocalBlockListCommandRequest() {
    // With no argument, the request starts from offset zero.
    this(0);
  }

  public FetchLocalBlockListCommandRequest(long offset) {
    this.offset = offset;
  }

  public long getOffset() {
    return offset;
  }
}
