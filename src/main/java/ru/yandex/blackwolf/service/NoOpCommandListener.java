/*
 * Command that ignores every request; ServiceConfig.DEFAULT builds it.
 */
package ru.yandex.blackwolf.service;

public class NoOpCommandListener implements Command<CommandRequest> {
  @Override
  public void execute(CommandRequest request) {
  }
}
