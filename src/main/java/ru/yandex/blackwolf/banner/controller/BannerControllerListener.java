/*
 * Callback through which visibility is toggled and dismissal is requested.
 */
package ru.yandex.blackwolf.banner.controller;

public interface BannerControllerListener {
    void setVisible(boolean visible);

    void dismiss();
}
