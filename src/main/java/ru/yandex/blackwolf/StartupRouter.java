package ru.yandex.blackwolf;

/**
 * Lifecycle, visibility and page-change events. Implementations decide what each one does.
 */
public interface StartupRouter {
  void onReset();

  void onPageChanged(int page);

  void onPause();

  void onResume();

  void onShow();

  void onHide();

  void onDestroy();
}
