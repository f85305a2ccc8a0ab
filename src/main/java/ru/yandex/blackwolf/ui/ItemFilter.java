/*
 * Predicate interface that decides whether a disk file item is accepted.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.DiskFileItem;

public interface ItemFilter {
    boolean accept(DiskFileItem diskFileItem);
}
