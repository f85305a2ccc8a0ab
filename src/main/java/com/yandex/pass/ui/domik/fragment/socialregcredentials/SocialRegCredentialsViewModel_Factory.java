/*
 * Dagger factory for SocialRegCredentialsViewModel. get pulls one value from each of the three
 * providers and builds a new view model on every call. newInstance builds one from values the
 * caller already has.
 */
package com.yandex.pass.ui.domik.fragment.socialregcredentials;

import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialRegCredentialsViewModel_Factory implements Factory<SocialRegCredentialsViewModel> {
  public Provider<EnvironmentClients> clientChooserProvider;
  public Provider<AuthClient> loginHelperProvider;
  public Provider<SocialRegRouter> socialRouterProvider;

  public static SocialRegCredentialsViewModel newInstance(
      EnvironmentClients clientChooser,
      AuthClient loginHelper,
      SocialRegRouter socialRouter) {
    return new SocialRegCredentialsViewModel(
        clientChooser,
        loginHelper,
        socialRouter);
  }

  @Override
  public SocialRegCredentialsViewModel get() {
    // The argument order must match the constructor: EnvironmentClients first, then AuthClient,
    // then SocialRegRouter. This differs from the order in which the provider fields are declared.
    return new SocialRegCredentialsViewModel(
        clientChooserProvider.get(),
        loginHelperProvider.get(),
        socialRouterProvider.get());
  }
}
