/*
 * Sink for RequestLogEntry records; RequestLoggingInterceptor calls it once each intercepted
 * request returns a response.
 */
package ru.yandex.blackwolf.remote.logging;

public interface RequestLogger {
  void log(RequestLogEntry entry);
}
