/*
 * Picks the feedback recipient once, at class initialization: TESTERS when DebugFlags.debug is
 * true, otherwise SUPPORTS. Later flag changes are not seen.
 */
package ru.yandex.blackwolf.injection;

import ru.yandex.blackwolf.api.feedback.RecipientType;
import ru.yandex.blackwolf.DebugFlags;

public final class FeedbackRecipients {

  private static final RecipientType feedbackRecipient = DebugFlags.debug
      ? RecipientType.TESTERS
      : RecipientType.SUPPORTS;

  public static final RecipientType getFeedbackRecipient() {
    return feedbackRecipient;
  }
}
