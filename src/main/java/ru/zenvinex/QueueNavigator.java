/*
 * Holds the current Navigator and queues command batches in arrival order while none is attached,
 * replaying them once a non-null navigator is set.
 */
package ru.zenvinex;

import java.util.LinkedList;
import java.util.Queue;

import ru.zenvinex.command.RouterCommand;

class QueueNavigator implements NavigatorHolder {

  private Navigator target;
  private Queue<RouterCommand[]> pendingCommands = new LinkedList<>();

  @Override
  public void clear() {
    target = null;
  }

  @Override
  public void setTarget(Navigator navigator) {
    this.target = navigator;
    // Replay is skipped for a null navigator; clear also detaches, so later batches queue again.
    while (!pendingCommands.isEmpty() && navigator != null) {
      RouterCommand[] commands = pendingCommands.poll();
      dispatch(commands);
    }
  }

  void dispatch(RouterCommand[] commands) {
    if (target != null) {
      target.executeCommands(commands);
    } else {
      pendingCommands.add(commands);
    }
  }
}
