/*
 * Single-method contract that maps an input character sequence to a formatted one.
 */
package com.yandex.suggest.richview.view;

public interface TextFormatter {
    CharSequence format(CharSequence input);
}
