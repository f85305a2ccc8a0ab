/*
 * Dependency-free Dagger factory for NoOpPurchaseController. A single shared factory instance is
 * handed out by getInstance, yet each get() still creates a new controller.
 */
package ru.yandex.blackwolf.purchase.platform;

public final class ServiceFactory implements dagger.internal.Factory<NoOpPurchaseController> {
  private static final ServiceFactory INSTANCE =
      new ServiceFactory();

  public static NoOpPurchaseController newInstance() {
    return new NoOpPurchaseController();
  }

  public static ServiceFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public NoOpPurchaseController get() {
    return newInstance();
  }
}
