package ru.yandex.blackwolf.util;

import java.lang.reflect.Field;

/**
 * Reads private fields: findField looks the name up in the object's class and its superclasses.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Field findField(Object object, String name) throws NoSuchFieldException {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getFieldValue(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
