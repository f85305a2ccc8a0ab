/*
 * Returns the object registered for a class; HashServiceLocator implements this with a map.
 */
package ru.yandex.blackwolf.app;

public interface ServiceLocator {

    <T> T getService(Class<T> serviceClass);
}
