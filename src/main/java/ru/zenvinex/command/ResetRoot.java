/*
 * Command carrying one screen key, created by Router.resetRoot.
 */
package ru.zenvinex.command;

public class ResetRoot implements RouterCommand {
  private String key;

  public ResetRoot(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

}
