/*
 * Looks up a component object by its class and returns it typed as that class.
 */
package ru.yandex.blackwolf.app;

public interface ComponentLocator {

    <T> T getComponent(Class<T> serviceClass);
}
