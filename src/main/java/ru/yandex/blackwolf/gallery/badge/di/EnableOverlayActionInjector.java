/*
 * Declares a members-injection entry point that fills in the dependencies of an
 * EnableOverlayAction.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import ru.yandex.blackwolf.gallery.badge.EnableOverlayAction;

public interface EnableOverlayActionInjector {
  void inject(EnableOverlayAction action);
}
