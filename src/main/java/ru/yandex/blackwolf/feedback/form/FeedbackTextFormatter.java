/*
 * Renders a set of user-provided files as form text, told whether attached files are visible.
 */
package ru.yandex.blackwolf.feedback.form;

public interface FeedbackTextFormatter {

  String formatField(UserProvidedFiles localFiles, boolean areAttachedFilesVisible);
}
