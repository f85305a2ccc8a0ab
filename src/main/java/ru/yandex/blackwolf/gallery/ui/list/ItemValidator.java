/*
 * Contract that checks a text value against a list position and answers true or false.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface ItemValidator {
    boolean validate(int position, String text);
}
