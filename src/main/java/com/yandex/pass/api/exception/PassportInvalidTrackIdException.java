/*
 * Reports a rejected track id, quoting the given value inside the message.
 */
package com.yandex.pass.api.exception;

public class PassportInvalidTrackIdException extends PassportException {
  public PassportInvalidTrackIdException(String message) {
    super("The specified trackId '" + message + "' is invalid.");
  }
}
