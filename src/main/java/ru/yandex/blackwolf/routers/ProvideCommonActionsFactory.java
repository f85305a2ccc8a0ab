/*
 * Provides a FileActionListener by handing a CommonActionsSource, fetched from its provider on
 * each call, to RouterUtils.asOpenFileRouter.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CommonActionsSource;
import ru.yandex.blackwolf.commonactions.FileActionListener;

public final class ProvideCommonActionsFactory implements dagger.internal.Factory {
  private final Provider<CommonActionsSource> sourceProvider;

  public ProvideCommonActionsFactory(Provider<CommonActionsSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static FileActionListener provideInstance(Provider<CommonActionsSource> sourceProvider) {
    return proxyProvide(sourceProvider.get());
  }

  /**
   * Dagger's checkNotNull turns a null result into a NullPointerException with the given message,
   * so callers never receive null.
   */
  public static FileActionListener proxyProvide(CommonActionsSource source) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asOpenFileRouter(source),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the provider unresolved; the source is obtained only when provide or get runs.
   */
  public static ProvideCommonActionsFactory create(Provider<CommonActionsSource> sourceProvider) {
    return new ProvideCommonActionsFactory(sourceProvider);
  }

  public FileActionListener provide() {
    return provideInstance(sourceProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
