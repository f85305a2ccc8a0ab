/*
 * Writes the fragment router factory and the activity router holder into a NavigatingActivity's
 * fields; each method sets one field and nothing else.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.routers.FragmentRouterFactory;

public final class RouterFieldInjector  {

  public static void injectRouter(NavigatingActivity activity,
      FragmentRouterFactory activityNavigatorFactory) {
    activity.activityNavigatorFactory = activityNavigatorFactory;
  }

  public static void injectActivityRouter(NavigatingActivity activity,
      ru.zenvinex.Cicerone<ActivityRouter> routerHolder) {
    activity.routerEngine = routerHolder;
  }
}
