/*
 * Dagger factory for FeedBlockParser; each get builds a new parser.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;

public final class FeedBlockParser_Factory implements dagger.internal.Factory<FeedBlockParser> {
  private final Provider<Credentials2> blockSourceProvider;

  public FeedBlockParser_Factory(
      Provider<Credentials2> blockSourceProvider) {
    this.blockSourceProvider = blockSourceProvider;
  }

  @Override
  public FeedBlockParser get() {
    return newInstance(blockSourceProvider);
  }

  public static FeedBlockParser_Factory create(
      Provider<Credentials2> blockSourceProvider) {
    return new FeedBlockParser_Factory(blockSourceProvider);
  }

  public static FeedBlockParser newInstance(Provider<Credentials2> blockSourceProvider) {
    // Resolves the Credentials2 provider when the parser is built, unlike FeedParams, which keeps
    // its providers and resolves them on each create.
    return new FeedBlockParser(blockSourceProvider.get());
  }
}
