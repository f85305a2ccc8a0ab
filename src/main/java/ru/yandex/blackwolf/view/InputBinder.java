package ru.yandex.blackwolf.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Ties a button to a text input: on every change the validator judges the text and the style
 * shows the verdict on the button.
 */
public class InputBinder implements TextWatcher {

    /** A button that can be enabled before the real view exists. */
    public interface Button {
        void setEnabled(boolean enabled);
    }

    private final Button button;
    private final EditText input;
    private InputStyles style = InputStyles.DEFAULT;
    private InputValidator validator;

    private InputBinder(Button button, EditText input) {
        this.button = button;
        this.input = input;
    }

    public static InputBinder bind(Button button, EditText input) {
        InputBinder binder = new InputBinder(button, input);
        input.addTextChangedListener(binder);
        return binder;
    }

    public void setStyle(InputStyles style) {
        this.style = style;
        update();
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
        update();
    }

    public Button getButton() {
        return button;
    }

    private void update() {
        style.apply(button, validator == null || validator.isValid(input.getText()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
