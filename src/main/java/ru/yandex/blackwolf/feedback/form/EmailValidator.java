package ru.yandex.blackwolf.feedback.form;

import kotlin.text.Regex;

public final class EmailValidator {
  /**
   * The part after the last dot is a lazy one-or-more word match.
   */
  private static final Regex EMAIL_REGEX = new Regex("[\\w.-]+@[\\w.-]+\\.[\\w]+?");

  public static final Regex getEmailRegex() {
    return EMAIL_REGEX;
  }
}
