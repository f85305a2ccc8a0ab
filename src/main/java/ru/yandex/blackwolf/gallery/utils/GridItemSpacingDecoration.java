/*
 * Configures the base spacing decoration from one value: spacing 4 yields the arguments 0, 8, 4
 * and 4.
 */
package ru.yandex.blackwolf.gallery.utils;

import ru.yandex.blackwolf.ui.SpacingItemDecoration;

public final class GridItemSpacingDecoration extends SpacingItemDecoration {
    public GridItemSpacingDecoration(int spacing) {
        super(0, spacing * 2, spacing, spacing);
    }
}
