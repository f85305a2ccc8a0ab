/*
 * Supplies the text for the rating dialog through one getter.
 */
package ru.yandex.blackwolf.smartrate;

public interface SmartRateTextProvider {
  String getDialogText();
}
