/*
 * Remote-call failure that wraps a cause and belongs to neither the permanent nor the temporary
 * group.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class TokenNotFoundException extends RemoteExecutionException {

  public TokenNotFoundException(Throwable cause) {
    super(cause);
  }
}
