package com.yandex.pass.api.exception;

/**
 * When the account exists but holds no valid token, so it must sign in again.
 */
public class PassportAccountNotAuthorizedException extends PassportException {
  public PassportAccountNotAuthorizedException() {
    super("Account is not authorized");
  }
}
