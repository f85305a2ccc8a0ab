/*
 * Item filter that rejects read-only items before the parent's check, so only writable directories
 * pass.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.DiskFileItem;

public class NonEditableFilePolicy extends DefaultFilePolicy {

    @Override
    public boolean accept(DiskFileItem item) {
        if (item.isReadonly()) {
            return false;
        }
        return super.accept(item);
    }
}
