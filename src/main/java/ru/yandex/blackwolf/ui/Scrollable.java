/*
 * One-method contract reporting, as a boolean, whether upward scrolling is possible.
 */
package ru.yandex.blackwolf.ui;

public interface Scrollable {

    boolean canScrollUp();
}
