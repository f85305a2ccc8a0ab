/*
 * Assigns HomeActivity's dependencies one field per static method, each a plain store of the
 * argument with no null check and no required order between the calls.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.invites.InvitesCountLoader;
import ru.yandex.blackwolf.splash.PromoManager;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.settings.UserSettings;

public final class HomeActivityInjector
{
  public static void injectDeeplinkProvider(HomeActivity activity, DeeplinkProvider deeplinkProvider)
  {
    activity.deeplinkProvider = deeplinkProvider;
  }
  
  /**
   * Stores the Provider itself, not a loader, so an InvitesCountLoader is obtained only when the
   * activity calls get() on it.
   */
  public static void injectInvites(HomeActivity activity, Provider<InvitesCountLoader> invitesProvider)
  {
    activity.invitesFactory = invitesProvider;
  }
  
  /**
   * The PromoManager is what the activity's searchLibChecker field ends up holding.
   */
  public static void injectPasswordStore(HomeActivity activity, PromoManager promoManager)
  {
    activity.searchLibChecker = promoManager;
  }
  
  public static void injectStartupFlowController(HomeActivity activity, StartupFlowController startupFlowController)
  {
    activity.startupFlowController = startupFlowController;
  }
  
  public static void injectPurchaseManager(HomeActivity activity, PurchaseController2 purchaseController)
  {
    activity.purchaseHelper = purchaseController;
  }
  
  /**
   * The InAppPurchaseToggle goes into the field named searchLibInstaller; code reading that field
   * receives this toggle.
   */
  public static void injectRouter(HomeActivity activity, InAppPurchaseToggle inAppPurchaseToggle)
  {
    activity.searchLibInstaller = inAppPurchaseToggle;
  }
  
  public static void injectSettings(HomeActivity activity, UserSettings userSettings)
  {
    activity.settingsStore = userSettings;
  }
}
