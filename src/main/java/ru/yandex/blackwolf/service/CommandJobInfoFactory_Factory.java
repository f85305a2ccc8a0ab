/*
 * Wires CommandJobInfoFactory for Dagger from a Context provider, a JobConstraintChecker provider
 * and a StopTasksSchedulingToggle provider. The constructor and create only store the providers,
 * and get() goes through newInstance.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;

/**
 * Dagger factory. Each get() builds a new instance. The Context is resolved at creation time,
 * while the other two providers are stored and queried lazily on each createJobInfo call.
 */
public final class CommandJobInfoFactory_Factory implements Factory<CommandJobInfoFactory> {
  private final Provider<Context> contextProvider;

  /**
   * Typed by the JobConstraintChecker interface nested in CommandJobInfoFactory.
   */
  private final Provider<CommandJobInfoFactory.JobConstraintChecker> constraintCheckerProvider;

  private final Provider<StopTasksSchedulingToggle> networkStatusProvider;

  public CommandJobInfoFactory_Factory(
      Provider<Context> contextProvider,
      Provider<CommandJobInfoFactory.JobConstraintChecker> constraintCheckerProvider,
      Provider<StopTasksSchedulingToggle> networkStatusProvider) {
    this.contextProvider = contextProvider;
    this.constraintCheckerProvider = constraintCheckerProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public CommandJobInfoFactory get() {
    return newInstance(contextProvider, constraintCheckerProvider, networkStatusProvider);
  }

  /**
   * Returns a new factory on each call, around the three providers.
   */
  public static CommandJobInfoFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<CommandJobInfoFactory.JobConstraintChecker> constraintCheckerProvider,
      Provider<StopTasksSchedulingToggle> networkStatusProvider) {
    return new CommandJobInfoFactory_Factory(
        contextProvider, constraintCheckerProvider, networkStatusProvider);
  }

  /**
   * Static build path also used by get(); it passes constraintCheckerProvider and
   * networkStatusProvider through unchanged, matching CommandJobInfoFactory's Provider parameters.
   */
  public static CommandJobInfoFactory newInstance(
      Provider<Context> contextProvider,
      Provider<CommandJobInfoFactory.JobConstraintChecker> constraintCheckerProvider,
      Provider<StopTasksSchedulingToggle> networkStatusProvider) {
    return new CommandJobInfoFactory(
        contextProvider.get(), constraintCheckerProvider, networkStatusProvider);
  }
}
