/*
 * Supplies the set of OpenHelperCallback from the static CoreModule.provideSqlObservers. The
 * factory has no state, so create() always returns the one shared INSTANCE. Each get() still
 * builds a new HashSet, so a single shared set exists only where the caller caches the result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import ru.yandex.blackwolf.sql.SqlOpenHelper.OpenHelperCallback;

public final class CoreModule_SqlObserversFactory implements Factory<Set<OpenHelperCallback>> {
  private static final CoreModule_SqlObserversFactory INSTANCE =
      new CoreModule_SqlObserversFactory();

  @Override
  public Set<OpenHelperCallback> get() {
    return provideInstance();
  }

  public static Set<OpenHelperCallback> provideInstance() {
    return provideObservers();
  }

  public static CoreModule_SqlObserversFactory create() {
    return INSTANCE;
  }

  /**
   * Proxies {@link CoreModule#provideSqlObservers()}.
   */
  public static Set<OpenHelperCallback> provideObservers() {
    return Preconditions.checkNotNull(CoreModule.provideSqlObservers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
