/*
 * Maps classes to registered instances in a HashMap and returns them through an unchecked cast.
 */
package ru.yandex.blackwolf.app;

import java.util.HashMap;
import java.util.Map;

public class HashServiceLocator implements ServiceLocator {

    private Map<Class<?>, Object> registry = new HashMap<>();

    @Override
    public <T> T getService(Class<T> clazz) {
        return (T) registry.get(clazz);
    }

    /**
     * Registering a class again replaces the previous instance, and looking up a class that was
     * never registered gives null.
     */
    public <T> void register(Class<T> clazz, T object) {
        registry.put(clazz, object);
    }
}
