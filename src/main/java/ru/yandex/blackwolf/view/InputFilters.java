package ru.yandex.blackwolf.view;

import android.text.InputFilter;

/**
 * Input filters of the app's text fields.
 */
public final class InputFilters {

    /**
     * Drops the path separator, which a file or folder name cannot hold.
     */
    public static final InputFilter FILE_NAME = (source, start, end, dest, dstart, dend) -> {
        String text = source.subSequence(start, end).toString();
        return text.indexOf('/') < 0 ? null : text.replace("/", "");
    };

    private InputFilters() {
    }
}
