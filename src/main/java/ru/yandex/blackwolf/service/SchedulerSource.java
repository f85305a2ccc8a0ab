/*
 * Maps request types to a ServiceConfig; defaultConfig points at the no-op config on the direct
 * executor.
 */
package ru.yandex.blackwolf.service;

import java.util.Set;

public interface SchedulerSource {

  Set<Class<? extends CommandRequest>> getSupportedTypes();

  ServiceConfig findScheduler(
      CommandRequest request);

  ServiceConfig defaultConfig = ServiceConfig.DEFAULT;

}
