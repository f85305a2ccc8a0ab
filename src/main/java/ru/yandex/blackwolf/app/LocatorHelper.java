/*
 * Reaches the older service registry through the application object, which must implement
 * ServiceLocator; otherwise the cast in getLocator throws ClassCastException.
 */
package ru.yandex.blackwolf.app;

import android.app.Application;
import android.content.Context;

@Deprecated
public class LocatorHelper {

    public static <T> T get(Context context, Class<T> clazz) {
        return getLocator(context).getService(clazz);
    }

    public static ServiceLocator getLocator(Context context) {
        return (ServiceLocator) getApplication(context);
    }

    public static <A extends Application> A getApplication(Context context) {
        return (A) context.getApplicationContext();
    }
}
