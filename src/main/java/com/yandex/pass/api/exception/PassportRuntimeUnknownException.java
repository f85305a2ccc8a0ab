/*
 * Reports an unexpected failure, built from either a message or a wrapped cause.
 */
package com.yandex.pass.api.exception;

public class PassportRuntimeUnknownException extends PassportException {
  public PassportRuntimeUnknownException(String s) {
    super(s);
  }

  public PassportRuntimeUnknownException(Throwable throwable) {
    super(throwable);
  }
}
