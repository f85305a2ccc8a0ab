/*
 * Reports an invalid URL, using the caller's string as the message.
 */
package com.yandex.pass.api.exception;

public class PassportInvalidUrlException extends PassportException {
  public PassportInvalidUrlException(String s) {
    super(s);
  }
}
