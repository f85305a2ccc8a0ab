package ru.yandex.blackwolf.ui;

/**
 * Single query for whether selection is currently active; FileListActionHost extends it.
 */
public interface Selectable {
    boolean isSelectionActive();
}
