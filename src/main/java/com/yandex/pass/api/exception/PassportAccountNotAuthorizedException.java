package com.yandex.pass.api.exception;

import com.yandex.pass.api.PassportUid;

/**
 * When the account exists but holds no valid token, so it must sign in again.
 */
public class PassportAccountNotAuthorizedException extends PassportException {
  public PassportAccountNotAuthorizedException() {
    super("Account is not authorized");
  }

  public PassportAccountNotAuthorizedException(PassportUid passportUid) {
    super("Account with uid " + passportUid + " is not authorized");
  }
}
