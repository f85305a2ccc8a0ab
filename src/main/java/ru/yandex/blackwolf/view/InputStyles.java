package ru.yandex.blackwolf.view;

/**
 * How an input shows the validator's verdict on its button.
 */
public enum InputStyles {
    /** The button is enabled only while the input is valid. */
    DEFAULT;

    void apply(InputBinder.Button button, boolean valid) {
        button.setEnabled(valid);
    }
}
