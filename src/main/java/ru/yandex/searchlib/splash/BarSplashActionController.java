/*
 * Turns the user's answers on the bar splash into stored preferences and notification actions, and
 * reports each answer to the metrica logger and the stat counter sender. Yes, no, ok and, outside
 * opt-in mode, showing the splash all go through runAction. runAction writes the bar's enabled
 * flag and the status code for type 1 in one editor, then starts or updates the notification. Back
 * handling only writes a status code, and the logging methods touch no preferences.
 */
package ru.yandex.searchlib.splash;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.StatCounterSender;

class BarSplashActionController
  implements SplashActionController
{
  private final ClidManager clidManager;
  private final MetricaLogger metricaLogger;
  private final boolean optInMode;
  private final NotificationPreferences preferences;
  private final NotificationStarterInteractor notificationStarter;
  private final StatCounterSender statCounterSender;
  
  BarSplashActionController(ClidManager clidManager, NotificationPreferences preferences, NotificationStarterInteractor notificationStarter, MetricaLogger metricaLogger, StatCounterSender statCounterSender, boolean optInMode)
  {
    this.clidManager = clidManager;
    this.preferences = preferences;
    this.notificationStarter = notificationStarter;
    this.metricaLogger = metricaLogger;
    this.statCounterSender = statCounterSender;
    this.optInMode = optInMode;
  }
  
  private void saveInstallStatus(int installStatus)
  {
    this.preferences.edit().setStatusCode(1, installStatus).apply();
  }
  
  /**
   * The preferences are applied before the notification is touched. A positive result only asks
   * for an update. Any other result starts the notification with the bar clid, and an interruption
   * there is rethrown as an unchecked exception.
   */
  private void runAction(boolean enableBar, boolean isPositive, int installStatus)
  {
    this.preferences.edit().setEnabled(this.clidManager, enableBar, 0).setStatusCode(1, installStatus).apply();
    if (isPositive)
    {
      NotificationStarterHelper.startUpdate(this.notificationStarter.context);
      return;
    }
    try
    {
      this.notificationStarter.start(this.clidManager.getBarClid());
      return;
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public final void onShow()
  {
    // In opt-out mode, showing the splash counts as consent: the bar is enabled with status 5 and
    // an update is requested before any button is pressed.
    if (!this.optInMode) {
      runAction(true, true, 5);
    }
  }
  
  @Override
  public final void logEvent(String answer)
  {
    this.metricaLogger.reportSplashAction(this.optInMode, answer, "bar");
    // Only yes, no and ok reach the stat counter sender; any other answer, including back and
    // settings, is reported to metrica alone.
    switch (answer)
    {
    case "yes":
      this.statCounterSender.sendYes(this.optInMode);
      return;
    case "no":
      this.statCounterSender.sendNo(this.optInMode);
      return;
    case "ok":
      this.statCounterSender.sendOk(this.optInMode);
      break;
    default:
      break;
    }
  }
  
  @Override
  public final void onYes()
  {
    runAction(true, false, 2);
  }
  
  @Override
  public final void onNo()
  {
    // No disables the bar and stores status 3; yes and ok enable it with statuses 2 and 1.
    runAction(false, false, 3);
  }
  
  @Override
  public final void onOk()
  {
    runAction(true, false, 1);
  }
  
  @Override
  public final void onIdle() {}
  
  @Override
  public final void onBackClick()
  {
    // In opt-in mode, a first back press stores 4 and a back press when 4 is already stored stores
    // 3. BaseSplashComponent retries status 4 after a day and status 3 after three months. Outside
    // opt-in mode, back stores 1, the same status as ok.
    if (this.optInMode)
    {
      if (this.preferences.getStatusCode(1) == 4)
      {
        saveInstallStatus(3);
        return;
      }
      saveInstallStatus(4);
      return;
    }
    saveInstallStatus(1);
  }
  
  @Override
  public final void logShown()
  {
    this.metricaLogger.reportSplashShown(this.optInMode, "bar");
    this.statCounterSender.sendOptState(this.optInMode);
  }
  
  @Override
  public final void onBack()
  {
    this.metricaLogger.reportSplashAction(this.optInMode, "back", "bar");
    this.statCounterSender.sendBack(this.optInMode);
  }
  
  @Override
  public final void onSettings()
  {
    this.metricaLogger.reportSplashAction(this.optInMode, "settings", "bar");
    this.statCounterSender.sendSettings(this.optInMode);
  }
}
