/*
 * ItemFilter that accepts every disk item, filtering nothing out.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.DiskFileItem;

public class AcceptAllFilter implements ItemFilter {
    @Override
    public boolean accept(DiskFileItem diskFileItem) {
        return true;
    }
}
