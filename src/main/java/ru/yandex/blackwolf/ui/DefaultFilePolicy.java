/*
 * Item filter that accepts directories and rejects every other item.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.DiskFileItem;

public class DefaultFilePolicy implements ItemFilter {

    @Override
    public boolean accept(DiskFileItem item) {
        return item.isDirectory();
    }
}
