/*
 * Bar splash component, with type 1 and name BAR, that reuses the base timeout rules plus one
 * extra case. When the splash has never been shown and the stored status is 6, it migrates the
 * older preferences into the given editor and reports that no splash is due.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;

import ru.yandex.searchlib.compat.PreferencesMigration;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.util.Log;

final class BarSplashComponent
  extends BaseSplashComponent
{
  BarSplashComponent(Context applicationContext, NotificationPreferences notificationPreferences)
  {
    super(applicationContext, notificationPreferences);
  }
  
  @Override
  protected final int getType()
  {
    return 1;
  }
  
  @Override
  public final boolean applyIfPresent(NotificationPreferences.Editor editor, boolean forceShow)
  {
    int type;
    long lastShownTime;
    int installStatus;
    // With forceShow, the migration check is skipped and only the base rules decide.
    if (!forceShow)
    {
      type = getType();
      lastShownTime = this.preferences.getSplashScreenTime(type);
      installStatus = this.preferences.getStatusCode(type);
      // Never shown but status 6: migrate the old preferences instead of showing the splash
      if ((lastShownTime == Long.MAX_VALUE) && (installStatus == 6))
      {
        Log.d("[SL:SplashComponent]", String.format("%s INSTALL STATUS: %d", new Object[] { getComponentName(), Integer.valueOf(installStatus) }));
        new PreferencesMigration(this.preferences).migrate(editor);
        return false;
      }
    }
    return super.applyIfPresent(editor, forceShow);
  }
  
  @Override
  protected final String getComponentName()
  {
    return "BAR";
  }
}
