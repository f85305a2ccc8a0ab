/*
 * Fetches the ActionInjector from the injector held for the given Context, and fails fast with
 * IllegalStateException when getInjector returns null.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;

import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.InjectorHolder;

public class ActionInjectorLocator {

    public static ActionInjector locate(Context context) {
        //noinspection ConstantConditions
        ComponentLocator service = InjectorHolder.getInjector(context);
        if (service == null) {
            throw new IllegalStateException("ComponentService is null");
        }
        return service.getComponent(ActionInjector.class);
    }
}
