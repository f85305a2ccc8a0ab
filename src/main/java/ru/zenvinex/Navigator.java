package ru.zenvinex;

import ru.zenvinex.command.RouterCommand;

/**
 * Carries out the command batches a router sends, for example by switching fragments.
 */
public interface Navigator {

  void executeCommands(RouterCommand[] commands);
}
