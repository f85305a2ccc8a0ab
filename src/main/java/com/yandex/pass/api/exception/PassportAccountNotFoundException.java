package com.yandex.pass.api.exception;

import com.yandex.pass.api.PassportUid;

/**
 * When you try to apply an action to a non-existing account
 */
public class PassportAccountNotFoundException extends PassportException {
  public PassportAccountNotFoundException(PassportUid passportUid) {
    // The uid is rendered through its own toString in the message.
    super("There is no account with uid " + passportUid);
  }

  public PassportAccountNotFoundException(String name) {
    super("There is no account with name '" + name + "'");
  }
}
