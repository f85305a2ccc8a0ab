/*
 * Reports that automatic login cannot proceed, carrying the caller's own message.
 */
package com.yandex.pass.api.exception;

public class PassportAutoLoginImpossibleException extends PassportException {
  public PassportAutoLoginImpossibleException(String message) {
    super(message);
  }
}
