/*
 * Immutable width and height pair with value-based equality and a readable toString.
 */
package ru.yandex.blackwolf.utils;

public final class ScreenSize {

    private final int width;

    private final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof ScreenSize) && this.width == ((ScreenSize) other).width && this.height == ((ScreenSize) other).height;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For 1080 by 1920 this gives 1080 * 31 + 1920 = 35400; equal sizes always hash alike,
        // while swapped dimensions usually differ.
        return (this.width * 31) + this.height;
    }

    @Override
    public String toString() {
        return "ScreenSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
