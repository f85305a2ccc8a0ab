/*
 * Abstract checked base that forwards an optional message or cause to Exception.
 */
package com.yandex.pass.api.exception;

public abstract class PassportException extends Exception {
  public PassportException() {
    super();
  }

  public PassportException(String message) {
    super(message);
  }

  public PassportException(Throwable cause) {
    super(cause);
  }
}
