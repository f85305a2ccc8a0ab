/*
 * Returns to the named screen; a null key clears the back stack.
 */
package ru.zenvinex.command;

public class BackTo implements RouterCommand {
  private String key;

  public BackTo(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
