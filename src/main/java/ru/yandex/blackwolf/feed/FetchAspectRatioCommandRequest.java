/*
 * A command request for one item's aspect ratio, with a flag that says whether defaults are
 * included.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchAspectRatioCommandRequest extends CommandRequest {

  private final long itemId;

  private final boolean includeDefaults;

  public FetchAspectRatioCommandRequest(long itemId, boolean includeDefaults) {
    this.itemId = itemId;
    this.includeDefaults = includeDefaults;
  }

  public long getItemId() {
    return itemId;
  }

  public boolean getIncludeDefaults() {
    return includeDefaults;
  }
}
