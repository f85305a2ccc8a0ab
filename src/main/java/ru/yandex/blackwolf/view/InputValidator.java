package ru.yandex.blackwolf.view;

/**
 * Accepts any input that is not blank once trimmed.
 */
public class InputValidator {

    public boolean isValid(CharSequence input) {
        return input != null && input.toString().trim().length() > 0;
    }
}
