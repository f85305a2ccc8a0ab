/*
 * Public navigation API that turns each call into one or more RouterCommand objects handed to
 * executeCommands.
 */
package ru.zenvinex;

import java.util.HashMap;

import ru.zenvinex.command.Back;
import ru.zenvinex.command.BackTo;
import ru.zenvinex.command.Forward;
import ru.zenvinex.command.ResetRoot;

public class Router extends BaseRouter {

  private HashMap<Integer, Object> results = new HashMap<>();

  public void forward(String screenKey) {
    forward(screenKey, null);
  }

  public void forward(String screenKey, Object data) {
    executeCommands(new Forward(screenKey, data));
  }

  public void back() {
    executeCommands(new Back());
  }

  public void backAndForward(String screenKey) {
    backAndForward(screenKey, null);
  }

  public void backAndForward(String screenKey, Object data) {
    // Both commands go in one batch: in FragmentNavigator, BackTo with a null key clears the back
    // stack, and then Forward opens the new screen on the emptied stack.
    executeCommands(new BackTo(null), new Forward(screenKey, data));
  }

  public void backTo(String screenKey) {
    executeCommands(new BackTo(screenKey));
  }

  public void resetRoot(String screenKey) {
    executeCommands(new ResetRoot(screenKey));
  }
}
