/*
 * Dagger factory for ShowPhotounlimPushCommand. create wraps the notifier and settings providers.
 * Both provide and the untyped get call newInstance, which takes one value from each provider per
 * call. So each request builds a new command.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.notifications.UnlimitedCampaignStartMessageHandler;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ShowPhotounlimPushCommandFactory implements Factory {
  /**
   * Providers, not values, are stored, so every provide call queries them again.
   */
  private final Provider<UnlimitedCampaignStartMessageHandler> notifierProvider;

  private final Provider<UserSettings> settingsProvider;

  public ShowPhotounlimPushCommandFactory(Provider<UnlimitedCampaignStartMessageHandler> notifierProvider, Provider<UserSettings> settingsProvider) {  
    this.notifierProvider = notifierProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {    return provide();  }

  /**
   * Provider values are passed in constructor order: notifier first, then settings.
   */
  public static ShowPhotounlimPushCommand newInstance(Provider<UnlimitedCampaignStartMessageHandler> notifierProvider, Provider<UserSettings> settingsProvider) {    return new ShowPhotounlimPushCommand(notifierProvider.get(), settingsProvider.get());  }

  public static ShowPhotounlimPushCommandFactory create(Provider<UnlimitedCampaignStartMessageHandler> notifierProvider, Provider<UserSettings> settingsProvider) {    return new ShowPhotounlimPushCommandFactory(notifierProvider, settingsProvider);  }

  public ShowPhotounlimPushCommand provide() {
    return newInstance(notifierProvider, settingsProvider);
  }
}
