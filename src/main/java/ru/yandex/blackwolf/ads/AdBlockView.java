/*
 * Ad block view contract: report loaded and showable state, and refresh on request.
 */
package ru.yandex.blackwolf.ads;

public interface AdBlockView {

    boolean isLoaded();

    boolean canShow();

    void refresh();
}
