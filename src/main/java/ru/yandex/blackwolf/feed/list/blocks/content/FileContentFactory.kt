/*
 * Builds content block holders for file blocks by passing the FILE grid spacing to
 * ContentViewFactory.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.LayoutInflater
import android.view.ViewGroup

internal val fileContentFactory: (ViewGroup, LayoutInflater) -> ContentBlockViewHolder =
    { parent, layoutInflater -> ContentViewFactory.create(parent, layoutInflater, GridSpacing.FILE) }
