package com.yandex.suggest.view;

/**
 * Text size of suggest rows, in pixels.
 */
public interface TextSizeProvider {
    int getTextSize();
}
