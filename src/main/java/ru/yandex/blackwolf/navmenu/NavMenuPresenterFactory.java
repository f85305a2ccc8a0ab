/*
 * Builds a NavMenuPresenter for an activity from injected providers of a credentials manager and a
 * main router.
 */
package ru.yandex.blackwolf.navmenu;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.routers.MainRouter;

public final class NavMenuPresenterFactory {

  private final Provider<CredentialsManager> credentialsManager;
  private final Provider<MainRouter> router;

  @Inject
  public NavMenuPresenterFactory(Provider<CredentialsManager> credentialsManager,
      Provider<MainRouter> router) {
    this.credentialsManager = credentialsManager;
    this.router = router;
  }

  /**
   * Both providers are queried on each call, so whether presenters share a manager or router
   * depends on how those providers are scoped.
   */
  public NavMenuPresenter create(androidx.appcompat.app.AppCompatActivity activity) {
    return new NavMenuPresenter(credentialsManager.get(), router.get(), activity);
  }
}
