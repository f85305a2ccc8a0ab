/*
 * Signals that authorization has not finished yet, using the fixed message authorization_pending.
 */
package com.yandex.pass.api.exception;

public class PassportAuthorizationPendingException extends PassportException {
  public PassportAuthorizationPendingException() {
    super("authorization_pending");
  }
}
