package ru.yandex.blackwolf.util;

/**
 * Interface for objects that supply a label string through getLabel.
 */
public interface Labeled {
    String getLabel();
}
