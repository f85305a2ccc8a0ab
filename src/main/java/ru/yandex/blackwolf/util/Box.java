/*
 * Mutable holder for one value; the volatile field makes a write on one thread visible to reads on
 * other threads. BooleanBox fixes the type to Boolean.
 */
package ru.yandex.blackwolf.util;

public class Box<T> {
    public volatile T value;

    public Box(T value) {
        this.value = value;
    }

    public static class BooleanBox extends Box<Boolean> {
        public BooleanBox(boolean value) {
            super(value);
        }
    }
}
