/*
 * Reports an invalid code with a fixed message and takes no arguments.
 */
package com.yandex.pass.api.exception;

public class PassportCodeInvalidException extends PassportException {
  public PassportCodeInvalidException() {
    super("The specified code is invalid.");
  }
}
