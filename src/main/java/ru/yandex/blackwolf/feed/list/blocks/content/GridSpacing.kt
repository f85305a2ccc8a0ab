/*
 * Pairs each content grid type with dimension resources for the gaps between items, and turns
 * those resources into an ItemSpacingDecoration sized in pixels.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.content.res.Resources
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.list.blocks.utils.ItemSpacingDecoration

internal enum class GridSpacing {

    /**
     * One resource serves both directions through the single-argument constructor.
     */
    MEDIA(R.dimen.feed_list_content_image_spacing),
    FILE(
        R.dimen.feed_list_content_file_spacing_horizontal,
        R.dimen.feed_list_content_file_spacing_vertical
    );

    val horizontal: Int
    val vertical: Int

    constructor(dimension: Int) {
        horizontal = dimension
        vertical = dimension
    }

    constructor(horizontal: Int, vertical: Int) {
        this.horizontal = horizontal
        this.vertical = vertical
    }

    /**
     * getDimension yields pixels as a float, and toInt truncates, so 7.5px becomes 7.
     */
    fun toRightBottomSpacingItemDecoration(resources: Resources): ItemSpacingDecoration =
        ItemSpacingDecoration(resources.getDimension(horizontal).toInt(), resources.getDimension(vertical).toInt())
}
