/*
 * Base activity that captures the user component when initialising and finishes itself when that
 * component changes or a Grouped event arrives on the bus. Anonymous users get in only when a
 * subclass allows guests. The bus listener is registered in onResume and removed in onPause.
 */
package ru.yandex.blackwolf.ui;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppComponent2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.DisplayModeActivity;
import ru.yandex.blackwolf.LoginActivity;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;

public abstract class GenericActivity extends DisplayModeActivity {

  @Inject
  protected EventRegistrar eventBus;
  private final Subscriber2 busListener = new Subscriber2() {
    @Subscribe
    public void on(Events.Grouped event) {
      GenericActivity.this.finishActivity();
    }
  };
  protected AppComponent2 settings;
  private DiskApplication diskApp;

  @Override
  protected boolean isInitEnabled() {
    // Sets diskApp, which onResume dereferences, so init must run before the first resume.
    diskApp = DiskApplication.getApplication(this);
    settings = diskApp.getUserComponent();
    return isAccessAllowed();
  }

  @Override
  protected void finishActivity() {
    // A signed-in user gets this activity restarted with its own intent; an anonymous user is sent
    // to login only when readLightStatusBarAttr is true; either way this instance finishes.
    if (!shouldShowRoot()) {
      startActivity(getIntent());
    } else if (readLightStatusBarAttr()) {
      LoginActivity.start(this);
      getSupportFragmentManager().popBackStackImmediate();
    }
    finish();
  }

  public boolean isAccessAllowed() {
    // Signed-in users always pass; anonymous ones only if isGuestAllowed, which is false by
    // default.
    return !shouldShowRoot() || isGuestAllowed();
  }

  public boolean shouldShowRoot() {
    return settings.isAnonymous();
  }

  protected boolean readLightStatusBarAttr() {
    return false;
  }

  @Override
  protected void onPause() {
    if (isActivityResumed()) {
      if (DebugFlags.LOGGING) {
        String tag = "GenericActivity";
        String message = "Pausing not resumed activity. Unregistering listener is skipped";
        AppLog.verbose(tag, message);
      }
      // Unregistering only when resumed matches the registration done in onResume.
      eventBus.unregister(busListener);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Identity comparison: any replaced user component finishes the activity, though resume and
    // registration below still run.
    if (diskApp.getUserComponent() != settings) {
      finishActivity();
    }
    super.onResume();
    eventBus.register(busListener);
  }

  protected boolean isGuestAllowed() {
    return false;
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Back is handled only once resumed, but true is always returned.
    if (isActivityResumed()) {
      onBackPressed();
    }
    return true;
  }
}
