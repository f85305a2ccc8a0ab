package ru.yandex.blackwolf.service;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Запрос на выполнение некоторого набора действий в фоне.
 * Содержит идентиификацию запроса и любые другие данные, необходимые для выполнения.
 */
public class CommandRequest {

  /**
   * Shared by all request subclasses, so ids are handed out in creation order across every request
   * type.
   */
  private static final AtomicLong idCounter = new AtomicLong();
  /**
   * The id wraps every 1000 requests: the 999th request gets 999, the 1000th gets 0 and the 1001st
   * gets 1. Ids are therefore not unique over the life of the process.
   */
  private final long id = idCounter.incrementAndGet() % 1000;

  long getId() {
    return id;
  }

  /**
   * Gives the runtime subclass name, not CommandRequest. Analytics events use it as the request
   * name.
   */
  String getClassName() {
    return getClass().getName();
  }

}
