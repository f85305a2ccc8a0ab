/*
 * Single-method callback handed to the photounlim presenter through its factory.
 */
package ru.yandex.blackwolf.banner.photounlim;

public interface PhotounlimBannerListener {
    void show();
}
