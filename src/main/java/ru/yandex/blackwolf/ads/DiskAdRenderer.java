/*
 * Single-method contract for drawing an ad into a given DiskAdView.
 */
package ru.yandex.blackwolf.ads;

public interface DiskAdRenderer {

    void render(DiskAdView adView);
}
