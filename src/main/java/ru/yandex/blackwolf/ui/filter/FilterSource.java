/*
 * Lets a component expose its FilterPanelController to callers.
 */
package ru.yandex.blackwolf.ui.filter;

public interface FilterSource {

    FilterPanelController getFilter();
}
