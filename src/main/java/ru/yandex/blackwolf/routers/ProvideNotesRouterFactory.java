/*
 * Exposes a MainRouter as a NotesRouter via RouterUtils.asNotesRouter, fetching the main router
 * from its provider on every provide or get call.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.notes.NotesRouter;

public final class ProvideNotesRouterFactory implements dagger.internal.Factory {
  private final Provider<MainRouter> routerProvider;

  public ProvideNotesRouterFactory(Provider<MainRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static NotesRouter provideInstance(Provider<MainRouter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * Usable directly with a resolved router; Dagger's checkNotNull throws NullPointerException with
   * the given message when the adaptation yields null.
   */
  public static NotesRouter proxyProvide(MainRouter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asNotesRouter(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the provider without resolving it.
   */
  public static ProvideNotesRouterFactory create(Provider<MainRouter> routerProvider) {
    return new ProvideNotesRouterFactory(routerProvider);
  }

  public NotesRouter provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
