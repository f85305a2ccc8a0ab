package ru.zenvinex.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedList;

import ru.zenvinex.Navigator;
import ru.zenvinex.command.Back;
import ru.zenvinex.command.BackTo;
import ru.zenvinex.command.Forward;
import ru.zenvinex.command.Replace;
import ru.zenvinex.command.ResetRoot;
import ru.zenvinex.command.RouterCommand;

/**
 * Navigator implementation based on {@link FragmentManager}.
 *
 * It asks for {@link Fragment} creation by screenKey and move it into container_view with commands:
 * {@link Forward}
 * {@link Back}
 * {@link Replace}
 * {@link BackTo}
 *
 * Also it contains fragmentManager's backstack.
 */
abstract public class FragmentNavigator implements Navigator {
  private FragmentManager fragmentManager;
  private int containerId;
  /**
   * Local mirror of the manager's back stack: one screen key per entry, with the oldest first and
   * the current screen last.
   */
  protected LinkedList<String> backStack;

  public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  @Override
  public void executeCommands(RouterCommand[] commands) {
    this.fragmentManager.executePendingTransactions();
    // The mirror is rebuilt before every batch, so it never carries state over from earlier
    // batches.
    syncBackStack();
    for (RouterCommand command : commands) {
      dispatch(command);
    }
  }

  private void syncBackStack() {
    backStack = new LinkedList<>();
    int count = fragmentManager.getBackStackEntryCount();
    for (int i = 0; i < count; i++) {
      backStack.add(fragmentManager.getBackStackEntryAt(i).getName());
    }
  }

  /**
   * Command types not listed here are ignored without error.
   */
  protected void dispatch(RouterCommand command) {
    if (command instanceof Forward) {
      forward((Forward) command);
    } else if (command instanceof Back) {
      back();
    } else if (command instanceof Replace) {
      replace((Replace) command);
    } else if (command instanceof BackTo) {
      backTo((BackTo) command);
    } else if (command instanceof ResetRoot) {
      showMessage(((ResetRoot) command).getKey());
    }
  }

  /**
   * Appending to backStack matters only for later commands in the same batch, because the next
   * batch rebuilds it.
   */
  protected void forward(Forward command) {
    Fragment nextFragment = createFragment(command.getKey(), command.getData());
    if (nextFragment == null) {
      unknownCommand(command);
      return;
    }

    FragmentTransaction ft = fragmentManager.beginTransaction();
    setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), nextFragment, ft);
    ft.replace(containerId, nextFragment)
            .addToBackStack(command.getKey())
            .commit();

    backStack.add(command.getKey());
  }

  /**
   * When no screens are left on the stack, going back means leaving the navigator through exit().
   */
  protected void back() {
    if (backStack.size() > 0) {
      fragmentManager.popBackStackImmediate();
      backStack.removeLast();
    } else {
      exit();
    }
  }

  protected void replace(Replace command) {
    Fragment nextFragment = createFragment(command.getKey(), command.getData());
    if (nextFragment == null) {
      unknownCommand(command);
      return;
    }

    // With an empty stack the new screen becomes the root: its key is not added to backStack, so a
    // following back() calls exit().
    if (backStack.size() > 0) {
      fragmentManager.popBackStackImmediate();
      backStack.removeLast();

      FragmentTransaction ft = fragmentManager.beginTransaction();
      setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), nextFragment, ft);
      ft.replace(containerId, nextFragment)
              .addToBackStack(command.getKey())
              .commit();
      backStack.add(command.getKey());
    } else {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), nextFragment, ft);
      ft.replace(containerId, nextFragment)
              .commit();
    }
  }

  protected void backTo(BackTo command) {
    String key = command.getKey();
    // A null key clears the whole stack.
    if (key == null) {
      clearBackStack();
    } else {
      int futurePosition = backStack.indexOf(key);
      int currentPosition = backStack.size();

      if (futurePosition != -1) {
        // Trims the mirror so the target stays on top: with [A, B, C, D] and key B, futurePosition
        // is 1 and currentPosition is 4, so two entries go and [A, B] remains.
        for (int i = 1; i < currentPosition - futurePosition; i++) {
          backStack.removeLast();
        }
        fragmentManager.popBackStack(key, 0);
      } else {
        // A key that is not on the stack falls back to resetOnRoot, which by default clears
        // everything.
        resetOnRoot(command.getKey());
      }
    }
  }

  /**
   * Override to also open the given key after clearing; the default ignores it.
   */
  protected void resetOnRoot(String key) {
    clearBackStack();
  }

  private void clearBackStack() {
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    // The mirror is emptied to stay in step with the manager.
    backStack.clear();
  }

  /*
   * Hook for {@link Fragment} transition setup if needed.
   *
   * @param command command to be executed.
   * @param currentFragment current screen.
   * @param nextFragment next screen.
   * @param fragmentTransaction fragment transaction that to be commit.
   */
  protected void setupFragmentTransaction(RouterCommand command, Fragment currentFragment, Fragment nextFragment, FragmentTransaction fragmentTransaction) {

  }

  /**
   * Create a {@link Fragment} matching the passed screenKey screenKey.
   *
   * @param screenKey Used to identify the {@link Fragment} to create.
   * @param data Optional data used for {@link Fragment} creation.
   */
  protected abstract Fragment createFragment(String screenKey, Object data);

  /**
   * Called when there is no more {@link Fragment}s to go back.
   */
  protected abstract void exit();

  /**
   * Show a text message.
   */
  protected abstract void showMessage(String message);

  /**
   * Called when we tried to create {@link Fragment} for unknown screen.
   *
   * @param command Navigation command that caused the error.
   */
  protected void unknownCommand(RouterCommand command) {
    // Callers return straight after this call, so an override that does not throw simply skips the
    // command.
    throw new RuntimeException("Can't create a screen for passed screenKey.");
  }
}
