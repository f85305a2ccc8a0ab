/*
 * A single shared provider instance bound to the FeedComponent class, created through a private
 * constructor.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class FeedComponentProvider extends ComponentProvider<FeedComponent> {
  public static final FeedComponentProvider INSTANCE = new FeedComponentProvider();

  private FeedComponentProvider() {
    super(FeedComponent.class);
  }
}
