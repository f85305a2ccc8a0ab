/*
 * Decides from stored preferences whether a component's splash may be shown again, and records a
 * showing. Each component type keeps a last-shown time and a status code, and a time of
 * Long.MAX_VALUE means never shown, which always allows a show. The status picks the wait using
 * Calendar fields (5 is DATE, 2 is MONTH). Status 3 waits three months, or 21 days when another
 * package wrote it. Status 4 waits one day, status 0 waits seven days, and every other status
 * waits six months.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.util.Log;

abstract class BaseSplashComponent
  implements SplashComponent
{
  private static final TimeoutChecker backTimeout = new TimeoutChecker(5, 1);
  protected final Context context;
  private static final TimeoutChecker defaultTimeout = new TimeoutChecker(2, 6);
  protected final NotificationPreferences preferences;
  private static final TimeoutChecker shownTimeout = new TimeoutChecker(2, 3);
  private static final TimeoutChecker unknownTimeout = new TimeoutChecker(5, 7);
  private static final TimeoutChecker anotherAppTimeout = new TimeoutChecker(5, 21);
  
  protected BaseSplashComponent(Context applicationContext, NotificationPreferences preferences)
  {
    // Keeps the application context, whose package name apply stores with the status.
    this.context = applicationContext.getApplicationContext();
    this.preferences = preferences;
  }
  
  protected abstract int getType();
  
  @Override
  public void apply(NotificationPreferences.Editor editor)
  {
    int type = getType();
    // Records the current time as the last-shown time and this package as the owner of the status;
    // applyIfPresent compares that owner in the status 3 case.
    editor.setSplashScreenTimeNow(type).setStatusPackage(type, this.context.getPackageName());
  }
  
  @Override
  public boolean applyIfPresent(NotificationPreferences.Editor editor, boolean debugMode)
  {
    int elementType = getType();
    String elementName = getComponentName();
    long lastShownTimeMs = this.preferences.getSplashScreenTime(elementType);
    if (lastShownTimeMs == Long.MAX_VALUE)
    {
      Log.d("[SL:SplashComponent]", String.format("%s SPLASH WAS NOT SHOWN BEFORE", new Object[] { elementName }));
      return true;
    }
    int oldInstallStatus = this.preferences.getStatusCode(elementType);
    Log.d("[SL:SplashComponent]", String.format(Locale.US, "%s SPLASH LAST TIME SHOWN: %d", new Object[] { elementName, Long.valueOf(lastShownTimeMs) }));
    Log.d("[SL:SplashComponent]", String.format(Locale.US, "%s INSTALL STATUS: %d", new Object[] { elementName, Integer.valueOf(oldInstallStatus) }));
    if (oldInstallStatus != 0)
    {
      switch (oldInstallStatus)
      {
      case 3: 
        // Debug mode skips the shorter other-package rule and leaves only the three-month wait.
        if ((!debugMode) && (anotherAppTimeout.isExpired(lastShownTimeMs)))
        {
          String statusPackageName = this.preferences.getStatusPackage(elementType);
          // A status written under a different package name allows a show after 21 days instead of
          // three months.
          if (!this.context.getPackageName().equals(statusPackageName))
          {
            Log.d("[SL:SplashComponent]", String.format(Locale.US, "%s SHOW SPLASH NO TIMEOUT (ANOTHER APP): %d", new Object[] { elementName, Long.valueOf(lastShownTimeMs) }));
            return true;
          }
        }
        if (shownTimeout.isExpired(lastShownTimeMs))
        {
          Log.d("[SL:SplashComponent]", String.format(Locale.US, "%s SHOW SPLASH NO TIMEOUT: %d", new Object[] { elementName, Long.valueOf(lastShownTimeMs) }));
          return true;
        }
        return false;
      case 4: 
        if (backTimeout.isExpired(lastShownTimeMs))
        {
          Log.d("[SL:SplashComponent]", String.format(Locale.US, "%s SHOW SPLASH BACK TIMEOUT: %d", new Object[] { elementName, Long.valueOf(lastShownTimeMs) }));
          return true;
        }
        return false;
      default: 
        break;
      }
    }
    else if (unknownTimeout.isExpired(lastShownTimeMs))
    {
      Log.d("[SL:SplashComponent]", String.format("%s SHOW SPLASH UNKNOWN TIMEOUT", new Object[] { elementName }));
      return true;
    }
    // Status 0 reaches this line only within its first seven days, where a six-month check is
    // false. Other statuses, such as 1, 2 or 5, wait six months.
    return defaultTimeout.isExpired(lastShownTimeMs);
  }
  
  protected abstract String getComponentName();
  
  static final class TimeoutChecker
  {
    private final int amount;
    private final int field;
    
    TimeoutChecker(int field, int amount)
    {
      this.field = field;
      this.amount = amount;
    }
    
    /**
     * Adds amount units of the Calendar field to the last-shown time in the default time zone and
     * compares the result with now; an exactly equal time is not expired. For example, with field
     * 5 and amount 7, a splash shown at time T expires once now is later than T plus seven days.
     */
    final boolean isExpired(long lastShownTimeMs)
    {
      Calendar backTimeoutDate = Calendar.getInstance();
      backTimeoutDate.setTimeInMillis(lastShownTimeMs);
      backTimeoutDate.add(this.field, this.amount);
      return backTimeoutDate.before(Calendar.getInstance());
    }
  }
}
