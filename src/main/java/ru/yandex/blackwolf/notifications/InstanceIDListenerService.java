/*
 * Firebase instance-ID service that receives its push engine by injection in onCreate and calls
 * resetToken on it whenever Firebase reports a token refresh. If no injector is available, the
 * field stays null and refreshes are ignored instead of failing.
 */
package ru.yandex.blackwolf.notifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.InjectorHolder;

public class InstanceIDListenerService extends FirebaseInstanceIdService {

  @Inject
  FirebasePushEngine pushEngine;

  @Override
  public void onTokenRefresh() {
    if (pushEngine == null) {
      return;
    }
    pushEngine.resetToken();
  }

  @Override
  public void onCreate() {
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate();
    ComponentLocator injector = InjectorHolder.getInjector(this);
    if (injector == null) {
      return;
    }
    injector.getComponent(Injector.class).injectInstanceIDListener(this);
  }

  /**
   * Implemented by the component that the locator returns for this class.
   */
  public interface Injector {
    void injectInstanceIDListener(InstanceIDListenerService service);
  }
}
