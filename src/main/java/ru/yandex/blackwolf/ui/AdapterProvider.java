/*
 * Lets a holder build a list adapter for a page action and later return the adapter it holds.
 */
package ru.yandex.blackwolf.ui;

public interface AdapterProvider<A extends BaseItemList<?>> {
    BaseItemList createAdapter(OptionsMenuController.PageAction pageAction);

    A getAdapter();
}
