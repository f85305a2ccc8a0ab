/*
 * Final exception saying the account sync limit was exceeded and to retry later.
 */
package com.yandex.pass.api.exception;

public final class PassportSyncLimitExceededException extends PassportException {
  public PassportSyncLimitExceededException() {
    super("Account sync limit exceeded. Please try later.");
  }
}
