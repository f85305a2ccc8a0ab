/*
 * Supplies an ApplicationStartedListener to Dagger by resolving a SettingsManager, a Credentials2
 * and a TechEventsAgent from their providers and handing them to the static
 * AppModule.autoUploadSink. A request runs from get to provide, then to the Provider-based
 * overload, which calls get on each provider, then to the value-based overload, which calls the
 * module and rejects a null result. Nothing is cached here, so every request calls autoUploadSink
 * again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class ActionRunnerFactory implements Factory {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<Credentials2> credentialsProvider;

  private final Provider<TechEventsAgent> techEventsAgentProvider;

  public ActionRunnerFactory(Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.credentialsProvider = credentialsProvider;
    this.techEventsAgentProvider = techEventsAgentProvider;
  }

  public ApplicationStartedListener provide() {
    return provideActionRunner(settingsManagerProvider, credentialsProvider,
        techEventsAgentProvider);
  }

  /**
   * Returns Object because the class implements the raw Factory type, so callers must cast the
   * result to ApplicationStartedListener.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static ApplicationStartedListener provideActionRunner(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    // Java evaluates arguments left to right, so the SettingsManager is resolved before the
    // Credentials2 and the TechEventsAgent.
    return provideActionRunner(settingsManagerProvider.get(), credentialsProvider.get(),
        techEventsAgentProvider.get());
  }

  public static ApplicationStartedListener provideActionRunner(SettingsManager settingsManager,
      Credentials2 credentials2, TechEventsAgent techEventsAgent) {
    // If autoUploadSink returns null, checkNotNull throws a NullPointerException with this
    // message. The module method is static, so no AppModule instance is stored.
    return Preconditions.checkNotNull(AppModule.autoUploadSink(settingsManager, credentials2, techEventsAgent), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only stores the three providers and resolves none of them.
   */
  public static ActionRunnerFactory create(Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    return new ActionRunnerFactory(settingsManagerProvider, credentialsProvider,
        techEventsAgentProvider);
  }
}
