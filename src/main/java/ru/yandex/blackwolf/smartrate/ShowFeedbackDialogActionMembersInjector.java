/*
 * Static setters that write a FeedbackManager and an AnalyticsAgent straight into fields of a
 * ShowFeedbackDialogAction, so those fields must be visible from this package.
 */
package ru.yandex.blackwolf.smartrate;

import ru.yandex.blackwolf.feedback.form.FeedbackManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ShowFeedbackDialogActionMembersInjector {
  public static void injectFeedbackForm(ShowFeedbackDialogAction instance,
      FeedbackManager feedbackForm) {
    instance.feedbackManager = feedbackForm;
  }

  public static void injectStatsReporter(ShowFeedbackDialogAction instance,
      AnalyticsAgent statsReporter) {
    instance.analyticsAgent = statsReporter;
  }
}
