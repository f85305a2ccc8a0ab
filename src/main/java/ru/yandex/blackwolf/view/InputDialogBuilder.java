package ru.yandex.blackwolf.view;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * An alert dialog builder whose content is one text field with the usual dialog margins.
 */
public class InputDialogBuilder extends AlertDialog.Builder {
    private final EditText editText;

    public InputDialogBuilder(Context context) {
        super(context);
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        FrameLayout container = new FrameLayout(getContext());
        int padding = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        container.setPadding(padding, 0, padding, 0);
        container.addView(editText);
        setView(container);
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialogBuilder setMaxLength(int maxLength) {
        return addFilter(new InputFilter.LengthFilter(maxLength));
    }

    /**
     * Adds a filter to those the field already has.
     */
    public InputDialogBuilder addFilter(InputFilter filter) {
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = filter;
        editText.setFilters(filters);
        return this;
    }

    /**
     * Puts the text in the field with the cursor at its end.
     */
    public InputDialogBuilder setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.length());
        return this;
    }
}
