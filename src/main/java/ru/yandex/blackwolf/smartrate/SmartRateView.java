/*
 * View contract: show rating or feedback prompt, open a URL, dismiss.
 */
package ru.yandex.blackwolf.smartrate;

/**
 * Показыватель диалогов оценки.
 */
public interface SmartRateView {
  void showRatingPrompt();

  void showFeedbackPrompt();

  void openUrl(String url);

  void dismiss();
}
