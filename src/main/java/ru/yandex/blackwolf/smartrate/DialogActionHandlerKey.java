/*
 * Singleton key passing DialogActionHandler.class to the ComponentProvider base; the private
 * constructor leaves INSTANCE as the single shared key.
 */
package ru.yandex.blackwolf.smartrate;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class DialogActionHandlerKey extends ComponentProvider<DialogActionHandler> {
  public static final DialogActionHandlerKey INSTANCE = new DialogActionHandlerKey();

  private DialogActionHandlerKey() {
    super(DialogActionHandler.class);
  }
}
