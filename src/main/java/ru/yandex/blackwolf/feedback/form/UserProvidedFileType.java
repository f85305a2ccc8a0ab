/*
 * Lists the sources a user-provided file can come from: LOCAL_PHOTO, LOCAL_FILE and YADISK_FILE.
 */
package ru.yandex.blackwolf.feedback.form;

public enum UserProvidedFileType {
  LOCAL_PHOTO, LOCAL_FILE, YADISK_FILE
}
