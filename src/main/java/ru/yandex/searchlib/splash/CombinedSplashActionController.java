/*
 * Fans the splash answers out to several child controllers in the order given, while reporting the
 * shown and answer events once under its own stat name. Show, yes, no, ok, idle and back click
 * reach every child. logEvent, logShown, onBack and onSettings stay here, so the children's own
 * metrica and stat counter reporting is bypassed.
 */
package ru.yandex.searchlib.splash;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import ru.yandex.searchlib.stat.MetricaLogger;

class CombinedSplashActionController
  implements SplashActionController
{
  private final Collection<SplashActionController> controllers;
  private final MetricaLogger metricaLogger;
  private final boolean optInMode;
  private final String statName;
  
  private CombinedSplashActionController(MetricaLogger metricaLogger, String statName, boolean optInMode, Collection<SplashActionController> controllers)
  {
    this.controllers = controllers;
    this.metricaLogger = metricaLogger;
    this.statName = statName;
    this.optInMode = optInMode;
  }
  
  CombinedSplashActionController(MetricaLogger metricaLogger, String statName, boolean optInMode, SplashActionController... controllers)
  {
    // A null or empty array becomes an empty list, in which case every fan-out method does
    // nothing.
    this(metricaLogger, statName, optInMode, controllers != null && controllers.length > 0 ? Arrays.asList(controllers) : Collections.emptyList());
  }
  
  @Override
  public final void onShow()
  {
    // Children run in array order; CommonSplashActivity passes the widget controller before the
    // bar controller.
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onShow();
    }
  }
  
  @Override
  public final void logEvent(String answer)
  {
    // Children do not get logEvent, so answers are not counted twice under "bar" and the widget
    // name.
    this.metricaLogger.reportSplashAction(this.optInMode, answer, this.statName);
  }
  
  @Override
  public final void onYes()
  {
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onYes();
    }
  }
  
  @Override
  public final void onNo()
  {
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onNo();
    }
  }
  
  @Override
  public final void onOk()
  {
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onOk();
    }
  }
  
  @Override
  public final void onIdle()
  {
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onIdle();
    }
  }
  
  @Override
  public final void onBackClick()
  {
    Iterator<SplashActionController> iterator = this.controllers.iterator();
    while (iterator.hasNext()) {
      ((SplashActionController)iterator.next()).onBackClick();
    }
  }
  
  @Override
  public final void logShown()
  {
    // The shown event is reported only under the combined name; children's logShown is never called.
    this.metricaLogger.reportSplashShown(this.optInMode, this.statName);
  }
  
  @Override
  public final void onBack()
  {
    // Back and settings reach only metrica, under the combined name; onBackClick is the separate
    // call that children receive.
    logEvent("back");
  }
  
  @Override
  public final void onSettings()
  {
    logEvent("settings");
  }
}
