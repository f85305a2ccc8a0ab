/*
 * Looks up the ServiceComponent from the injector held for a Context. Like ActionInjectorLocator,
 * it throws IllegalStateException when getInjector returns null.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;

import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.InjectorHolder;

public class ServiceComponentLocator {

  public static ServiceComponent locate(Context context) {
    ComponentLocator service = InjectorHolder.getInjector(context);
    if (service == null) {
      throw new IllegalStateException("ComponentService is null");
    }
    return service.getComponent(ServiceComponent.class);
  }

}
