/*
 * Reports a failed response, using the response text itself as the message.
 */
package com.yandex.pass.api.exception;

public class PassportFailedResponseException extends PassportException {
  public PassportFailedResponseException(String response) {
    super(response);
  }
}
