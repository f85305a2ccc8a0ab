/*
 * Command request carrying one immutable autoLogin flag. The no-argument constructor sets it to
 * false, and isAutoLogin returns it.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.CommandRequest;

public class TryAutoLoginCommandRequest extends CommandRequest {
  private final boolean autoLogin;

  public TryAutoLoginCommandRequest() {
    this(false);
  }

  public TryAutoLoginCommandRequest(boolean autoLogin) {
    this.autoLogin = autoLogin;
  }

  public boolean isAutoLogin() {
    return autoLogin;
  }
}
