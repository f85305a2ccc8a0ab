package ru.zenvinex;

import ru.zenvinex.command.RouterCommand;

/**
 * Sends command batches to the navigator holder, which queues them until a navigator is attached.
 */
public abstract class BaseRouter {

  private final QueueNavigator navigatorHolder = new QueueNavigator();

  NavigatorHolder getNavigatorHolder() {
    return navigatorHolder;
  }

  /**
   * The commands of one call form one batch.
   */
  protected void executeCommands(RouterCommand... commands) {
    navigatorHolder.dispatch(commands);
  }
}
