/*
 * Fills three UploadStateManager fields by direct assignment, so those fields must be visible
 * within this package. Each setter's name differs from the field it sets: loaderProvider,
 * presenterFactory and view.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.ui.SettingsItemsAdapter;
import ru.yandex.blackwolf.ui.UploadActionPresenterFactory;

public final class UploadStateManagerInjector {
  public static void setController(UploadStateManager instance, Provider<UploadLoader> controllerProvider) {
    instance.loaderProvider = controllerProvider;
  }

  public static void setHandler(UploadStateManager instance, UploadActionPresenterFactory handlerFactory) {
    instance.presenterFactory = handlerFactory;
  }

  public static void setListener(UploadStateManager instance, SettingsItemsAdapter listener) {
    instance.view = listener;
  }
}
