package ru.yandex.blackwolf.feed.data.model;

/**
 * Anything that exposes a display label.
 */
public interface Labeled {

    String getLabel();

}
