package ru.yandex.blackwolf.util;

import java.lang.reflect.Field;

/**
 * Reads private fields of library and platform objects that offer no getter.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * The named field of the target's class or of its nearest superclass that declares it, made
     * accessible.
     */
    public static Field findField(Object target, String name) throws NoSuchFieldException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new NoSuchFieldException(name + " in " + target.getClass().getName());
    }

    /**
     * The field's value in the target; the field comes from findField, so it is accessible.
     */
    public static Object getFieldValue(Object target, Field field) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
