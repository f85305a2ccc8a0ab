package ru.yandex.blackwolf;

/**
 * Screens the main router opens at start and from the main screen (MainRouter implements it).
 */
public interface StartupRouter {
  void navigateToLogin();

  void openPartition(int partition);

  void showPhotounlimOnboarding();

  void showVideounlimOnboarding();

  void showAlbumsOnboarding();

  void routeToBadgeOnboarding();

  /**
   * Called when no screen is pending after the startup checks.
   */
  void routeToDefault();

  void closeActivity();

  void openCleanup();

  void openGift();

  void openFeedback();

  void openSettings();

  void openMainScreen();

  void openProfile();
}
