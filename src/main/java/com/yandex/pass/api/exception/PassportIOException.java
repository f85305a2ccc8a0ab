/*
 * Wraps any cause as an IOException rather than a PassportException.
 */
package com.yandex.pass.api.exception;

import java.io.IOException;

public class PassportIOException extends IOException {
  public PassportIOException(Throwable throwable) {
    super(throwable);
  }
}
