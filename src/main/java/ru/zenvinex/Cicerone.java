/*
 * Wraps a router built through create, the only way to make one, and hands out that router's
 * navigator holder.
 */
package ru.zenvinex;

public class Cicerone<T extends BaseRouter> {

  private T target;

  private Cicerone(T target) {
    this.target = target;
  }

  public static <T extends BaseRouter> Cicerone<T> create(T target) {
    return new Cicerone<>(target);
  }

  public NavigatorHolder getNavigatorHolder() {
    return target.getNavigatorHolder();
  }

}
