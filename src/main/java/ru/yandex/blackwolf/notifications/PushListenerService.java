/*
 * Firebase messaging service that hands each incoming message's data map to the push engine
 * injected during onCreate. When the application has no injector, injection is skipped, pushEngine
 * stays null, and onMessageReceived drops every message instead of failing.
 */
package ru.yandex.blackwolf.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.InjectorHolder;

public class PushListenerService extends FirebaseMessagingService {

  @Inject
  FirebasePushEngine pushEngine;

  @Override
  public void onMessageReceived(RemoteMessage message) {
    if (pushEngine == null) {
      return;
    }
    // Only the data payload reaches the engine; no other part of the RemoteMessage is forwarded.
    Map<String, String> data = message.getData();
    pushEngine.onMessageReceived(data);
  }

  @Override
  public void onCreate() {
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate();
    ComponentLocator injector = InjectorHolder.getInjector(this);
    if (injector == null) {
      return;
    }
    injector.getComponent(Injector.class).injectPushListener(this);
  }

  /**
   * Implemented by the component that the locator returns for this class.
   */
  public interface Injector {
    void injectPushListener(PushListenerService service);
  }
}
