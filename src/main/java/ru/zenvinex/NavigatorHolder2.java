package ru.zenvinex;

/**
 * Thin wrapper that holds a router and hands out its navigator holder.
 */
public class NavigatorHolder2<T extends BaseRouter> {

  private T target;

  private NavigatorHolder2(T target) {
    this.target = target;
  }

  public static <T extends BaseRouter> NavigatorHolder2<T> of(T target) {
    return new NavigatorHolder2<>(target);
  }

  /**
   * Asks the router on every call, so nothing is cached here.
   */
  public NavigatorHolder getNavigatorHolder() {
    return target.getNavigatorHolder();
  }

}
