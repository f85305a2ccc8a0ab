/*
 * Reports an invalid cookie with a fixed message and takes no arguments.
 */
package com.yandex.pass.api.exception;

public class PassportCookieInvalidException extends PassportException {
  public PassportCookieInvalidException() {
    super("The specified cookie is invalid.");
  }
}
