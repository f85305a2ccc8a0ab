/*
 * Combines several SchedulerSource instances. The supported types are the union of all of them,
 * and a request is resolved by the first added source that returns a non-null config.
 */
package ru.yandex.blackwolf.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeSchedulerSource implements SchedulerSource {

  private final List<SchedulerSource> schedulers = new ArrayList<>();

  @Override
  public Set<Class<? extends CommandRequest>> getSupportedTypes() {
    Set<Class<? extends CommandRequest>> allTypes = new HashSet<>();

    for (SchedulerSource scheduler : schedulers) {
      allTypes.addAll(scheduler.getSupportedTypes());
    }

    return allTypes;
  }

  @Override
  public ServiceConfig findScheduler(CommandRequest request) {
    // The order of addScheduler calls sets precedence. The result is null when no source matches
    // or none was added.
    for (SchedulerSource scheduler : schedulers) {
      ServiceConfig requestScheduler = scheduler.findScheduler(request);
      if (requestScheduler != null) {
        return requestScheduler;
      }
    }

    return null;
  }

  public void addScheduler(SchedulerSource scheduler) {
    this.schedulers.add(scheduler);
  }
}
