/*
 * Reports that no credentials were supplied for an environment, naming that environment in the
 * message through its string form.
 */
package com.yandex.pass.api.exception;

import com.yandex.pass.api.PassportEnvironment;

public class PassportCredentialsNotFoundException extends PassportException {
  public PassportCredentialsNotFoundException(PassportEnvironment environment) {
    super("Credentials were not specified at properties initialization for " + environment);
  }
}
